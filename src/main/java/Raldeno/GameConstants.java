package Raldeno;

/**
 * All fields are static and non-final, so any code can change them while the game runs.
 */
public final class GameConstants
{
	/**
	 * Font files are loaded by these absolute resource paths.
	 */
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
	/**
	 * Must stay consistent with whatever reads it; nothing here limits its value.
	 */
	public static int cupRoundCount = 2;
	public static int frameSkip = 0;
	// soft keys: inset from the screen edges; y of the right key in the landscape layout
	public static int softKeyMargin = 2;
	public static int softKeyOffsetTall = 18;
	public static int softKeyOffsetShort = 0;
	// room kept at the right for the scroll arrows
	public static int arrowWidth = 24;
	// left margin of the title in the title bar
	public static int titleMargin = 6;
	// track segments handled ahead of the current one
	public static int lookAhead = 10;
	// sky: 0 colour, 1 image and sky model, 2 image, 3 colour and cropped image
	public static int backgroundMode = 2;
}
