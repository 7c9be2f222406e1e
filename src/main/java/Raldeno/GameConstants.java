package Raldeno;

public final class GameConstants
{
	public static String kimberlyFontPath = "/kimberly.fte";
	public static String redFontPath = "/font_small_red.fte";
	public static String greyFontPath = "/font_small_grey.fte";
	public static String whiteFontPath = "/font_small_white.fte";
	public static String blueFontPath = "/font_small_blue.fte";
	public static int lapCountDefault = 0;
	public static int startLevel = 0;
	public static int bestLapIndex = 0;
	public static int difficultyOffset = 0;
	public static int riderCount = 3;
	public static int penaltyBase = 0;
	public static int checkpointDistance = 20;
	public static int lapTotal = 3;
	public static int maxItemSlots = 4;
	public static int trackWidth = 24;
	public static int hintLimit = 40;
	public static int cupRoundCount = 2;
	public static int frameSkip = 0;
}
