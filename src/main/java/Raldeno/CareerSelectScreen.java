package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Track selection screen - lets the player pick which track to race on
public final class CareerSelectScreen extends BaseScreen {

    // Currently highlighted track index (0-16)
    private int selectedIndex;

    // Last track the player selected (persists across screen visits)
    public static int lastSelected;

    // Number of laps (default 3)
    public static int lapCount = 3;

    // Number of players (default 2)
    public static int playerCount = 2;

    // Bounce offset table for the scroll arrow animation
    private int[] bounceTable = {0, 1, 2, 3, 4, 3, 2, 1};

    // Image of the selected track's country flag
    private Image flagImage;

    // Name of the currently selected track
    private String trackName;

    // "RACE 1 / 17" style label for the current race
    private String raceLabel;

    // Lock icon names for tracks not yet unlocked
    private static String[] lockedIcons;

    // Last computed index - used to skip redundant layout calculations
    private int cachedIndex;

    // Country flag icon names for each track
    public static String[] flagImages;

    // Screen X positions of the four arrows (computed during rendering, used for touch input)
    private int currentLeftArrowX;
    private int currentRightArrowX;
    private int currentUpArrowX;
    private int currentDownArrowX;

    // Screen Y positions of the four arrows (computed during rendering, used for touch input)
    private int currentLeftArrowY;
    private int currentRightArrowY;
    private int currentUpArrowY;
    private int currentDownArrowY;

    static {
        int[] lengths = {800, 620, 910, 480, 320, 500, 700, 450, 600, 500, 800, 500, 600, 700, 450, 600, 500, 800, 620, 910, 480, 320, 500, 700, 450, 600, 500, 800, 500, 600, 700, 450, 600, 500, 800, 620, 910, 480, 320, 500, 700, 450, 600, 500, 800, 500, 600, 700, 450, 600, 500};
        // One entry per track, 17 in all, indexed by selectedIndex. It must stay the same length
        // as flagImages and agree with the 17 used for wrapping in handleGameAction.
        lockedIcons = new String[] { "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png", "/blocked.png" };
        // Entry i must belong to the same track as ResultsStore.trackKeys[i] and
        // ResultsStore.trackUnlocked[i], because all of them are looked up with selectedIndex.
        flagImages = new String[] { "/flag_monako.png", "/flag_singapur.png", "/flag_abu.png", "/flag_belgium.png", "/flag_europa.png", "/flag_gb.png", "/flag_germany.png", "/flag_malezja.png", "/flag_spain.png", "/flag_turkey.png", "/flag_australia.png", "/flag_bahrain.png", "/flag_china.png", "/flag_hungary.png", "/flag_italy.png", "/flag_japan.png", "/flag_brasil.png" };
    }

    public CareerSelectScreen() {
        selectedIndex = 0;
        // No valid index equals -1, so the first computeLayout call is never skipped as already
        // computed.
        cachedIndex = -1;

        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbScrollImage);
        // Mode 3 shows "TRACK_INFO" in the overlay; other modes show the track selection title
        setOverlay(new MessageBar(
            Application.texts.get(OptionsScreen.language,
                GameModeMenu2.currentMode == 3 ? "TRACK_INFO" : "ID_TRACK_SELECTION")
        ));

        // This must run before the first drawContent. drawContent uses cachedIndex % 6, and with
        // cachedIndex still -1 that gives -1, which is not a valid array index.
        computeLayout();
        // computeLayout loads the flag image before it sets trackName and swallows any exception.
        // If the image fails, trackName would stay null, so it is set here for the initial track.
        trackName = Application.texts.get(OptionsScreen.language, ResultsStore.trackKeys[selectedIndex]);
    }

    public final void update(float dt) {
        // animTime drives the arrow bounce: each unit steps six entries through the 8-entry
        // bounceTable, so one full bounce takes 8/6 of a unit.
        this.animTime += dt;
    }

    public final void drawContent(Graphics g) {
        // Calculate the Y position of the bottom panel (near the bottom of the screen)
        int bottomY = (Application.height - 18) - TrackAssets.raceGradientImage.getHeight();

        // Bottom gradient bar background
        g.drawImage(TrackAssets.weatherGradientImage, Application.width, bottomY, Graphics.BOTTOM | Graphics.RIGHT);

        // Best time display (right side of the bottom panel)
        long bestTime = Application.results.getBestTime(selectedIndex);
        // A best time of 0 or 999999 counts as no recorded time, and nothing is drawn for it.
        if (bestTime != 0L && bestTime != 999999L) {
            String timeText = RaceScreen.formatTime(bestTime);
            drawText(g, timeText,
                Application.width - TrackAssets.weatherGradientImage.getWidth() / 2,
                (bottomY - TrackAssets.weatherGradientImage.getHeight()) + Application.font.getHeight() / 4,
                Graphics.TOP | Graphics.HCENTER, 0);

            // Clock icon beside the time
            g.drawImage(TrackAssets.alarmClockImage,
                Application.width - TrackAssets.weatherGradientImage.getWidth(),
                (bottomY - TrackAssets.weatherGradientImage.getHeight()) + Application.font.getHeight() / 4,
                Graphics.HCENTER | Graphics.VCENTER);
        }

        // Track shape image
        g.drawImage(TrackAssets.shapeImages[cachedIndex % 6], Application.width / 4, bottomY, Graphics.BOTTOM | Graphics.HCENTER);

        // Up scroll arrow (bounces up and down via bounceTable)
        int bounceOffset = bounceTable[(int)(this.animTime * 6.0f) % bounceTable.length];
        Image upArrow = Application.isUpPressed() ? TrackAssets.scrollUpWImage : TrackAssets.scrollUpImage;
        // The up arrow's bottom edge sits one shape-image height above bottomY and is lifted by
        // bounceOffset (0 to 4). The down arrow drops by the same amount, so the two move apart
        // and together in step.
        g.drawImage(upArrow, Application.width / 4, (bottomY - bounceOffset) - TrackAssets.shapeImages[0].getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

        // Down scroll arrow
        Image downArrow = Application.isDownPressed() ? TrackAssets.scrollDownWImage : TrackAssets.scrollDownImage;
        g.drawImage(downArrow, Application.width / 4, bottomY + bounceOffset, Graphics.TOP | Graphics.HCENTER);

        // These store the arrows' anchor points (bottom-centre for up, top-centre for down) from
        // the last drawn frame, not their image centres. Until the first draw they are all 0.
        currentUpArrowX = Application.width / 4;
        currentDownArrowX = Application.width / 4;
        currentUpArrowY = (bottomY - bounceOffset) - TrackAssets.shapeImages[0].getHeight();
        currentDownArrowY = bottomY + bounceOffset;

        // Lap count display (middle-bottom row)
        int lapRow = bottomY - Application.font.getHeight() / 4;
        // Count value: number of laps, or player count in mode 5
        int countValue = (GameModeMenu2.currentMode != 5) ? lapCount : playerCount;
        String countText = Application.font.convert(new StringBuffer().append("").append(countValue).toString());

        // Draw the lap count number
        drawText(g, countText, Application.width - TrackAssets.weatherGradientImage.getWidth() / 2, lapRow, Graphics.BOTTOM | Graphics.HCENTER, 0);

        // Left arrow for decreasing the count
        Image leftArrow = Application.isLeftPressed() ? TrackAssets.scrollLeftWImage : TrackAssets.scrollLeftImage;
        // The left arrow's right edge sits bounceOffset plus twice the text width left of the
        // panel centre. For example, text 10 px wide with bounce 3 puts it 23 px left of centre.
        g.drawImage(leftArrow,
            (Application.width - TrackAssets.weatherGradientImage.getWidth() / 2) - bounceOffset - 2 * measureText(countText, 0),
            lapRow, Graphics.BOTTOM | Graphics.RIGHT);

        // Right arrow for increasing the count
        Image rightArrow = Application.isRightPressed() ? TrackAssets.scrollRightWImage : TrackAssets.scrollRightImage;
        g.drawImage(rightArrow,
            (Application.width - TrackAssets.weatherGradientImage.getWidth() / 2) + bounceOffset + 2 * measureText(countText, 0),
            lapRow, Graphics.BOTTOM | Graphics.LEFT);

        // This must stay the same expression as the drawImage x above, or taps will miss the
        // arrows.
        currentLeftArrowX = (Application.width - TrackAssets.weatherGradientImage.getWidth() / 2) - bounceOffset - 2 * measureText(countText, 0);
        currentRightArrowX = (Application.width - TrackAssets.weatherGradientImage.getWidth() / 2) + bounceOffset + 2 * measureText(countText, 0);
        currentLeftArrowY = lapRow;
        currentRightArrowY = lapRow;

        // Label above the count ("Number of laps" or "Number of players")
        int labelY = lapRow - TrackAssets.raceGradientImage.getHeight();
        // Mode 5 (hot seat) edits the player count rather than the lap count, so the label
        // switches with it.
        String lapLabel = Application.texts.get(OptionsScreen.language,
            GameModeMenu2.currentMode != 5 ? "EDIT_PLAYERS_NUM_LAPS" : "EDIT_PLAYERS_NUM_PLAYERS");
        drawText(g, lapLabel, Application.width - TrackAssets.weatherGradientImage.getWidth() / 2, labelY, Graphics.BOTTOM | Graphics.HCENTER, 0);

        // Second race gradient bar (top of bottom panel)
        int topPanelY = (labelY - TrackAssets.weatherGradientImage.getHeight());
        g.drawImage(TrackAssets.raceGradientImage, 0, topPanelY, Graphics.BOTTOM | Graphics.LEFT);

        // Country flag image at the right edge of the screen
        g.drawImage(flagImage, Application.width,
            topPanelY - TrackAssets.raceGradientImage.getHeight() / 2,
            Graphics.VCENTER | Graphics.RIGHT);

        // Track name (left side of the gradient bar)
        drawText(g, trackName, Application.width / 40, topPanelY, Graphics.BOTTOM | Graphics.LEFT, 0);

        // Weather icon for the selected track
        int weatherType = GameWorld.levelWeather[selectedIndex];
        // Night levels that are not rainy use the night icon (2)
        if (GameWorld.isNightLevel(selectedIndex) && !GameWorld.isRainyLevel(selectedIndex)) {
            // weatherIcons[2] is the night icon. A night level that is also rainy keeps its
            // levelWeather icon.
            weatherType = 2;
        }
        g.drawImage(TrackAssets.weatherIcons[weatherType], TrackAssets.raceGradientImage.getWidth() / 2, topPanelY, Graphics.TOP | Graphics.HCENTER);

        // "RACE 1 / 17" label on the top bar
        drawText(g, raceLabel, TrackAssets.raceGradientImage.getWidth() / 2, topPanelY, Graphics.BOTTOM | Graphics.LEFT, 0);
    }

    public final void resetLayout() {
    }

    public final void handlePointerEvent(PointerEvent event) {
        super.handlePointerEvent(event);
        // Only release events that the base class has not already consumed are handled.
        if (event.consumed || event.pressed) return;

        // The full width of the up-arrow image is used as the half-size for all four hit squares,
        // so each square is twice that width across.
        int hitSize = TrackAssets.scrollUpWImage.getWidth();

        // Up arrow tap
        if (isInside(currentUpArrowX, currentUpArrowY, hitSize, event.x, event.y)) {
            // Taps are turned into key codes and sent through handleGameAction. Touch therefore
            // follows the same mode checks and limits as the keys.
            handleGameAction(canvas.getKeyCode(Canvas.UP));
        }
        // Down arrow tap
        if (isInside(currentDownArrowX, currentDownArrowY, hitSize, event.x, event.y)) {
            handleGameAction(canvas.getKeyCode(Canvas.DOWN));
        }
        // Left arrow tap
        if (isInside(currentLeftArrowX, currentLeftArrowY, hitSize, event.x, event.y)) {
            handleGameAction(canvas.getKeyCode(Canvas.LEFT));
        }
        // Right arrow tap
        if (isInside(currentRightArrowX, currentRightArrowY, hitSize, event.x, event.y)) {
            handleGameAction(canvas.getKeyCode(Canvas.RIGHT));
        }
    }

    protected final void onSecondaryAction() {
        // Mode 2 returns to the main menu; other modes go back to the game mode menu
        if (GameModeMenu2.currentMode == 2) {
            MainMenu mainMenu = new MainMenu();
            Application.getNavigator().show(mainMenu);
        } else {
            GameModeMenu2 gameModeMenu = new GameModeMenu2();
            Application.getNavigator().show(gameModeMenu);
        }
    }

    protected final void onPrimaryAction() {
        // Only proceed if the selected track is unlocked
        if (ResultsStore.trackUnlocked[selectedIndex]) {
            // The lap count is passed on as GameWorld.capacity in every mode, including hot seat.
            GameWorld.capacity = lapCount;
            lastSelected = selectedIndex;

            // Mode 4 goes to BluetoothSearchScreen; otherwise start the game directly
            if (GameModeMenu2.currentMode == 4) {
                BluetoothSearchScreen btScreen = new BluetoothSearchScreen();
                Application.getNavigator().show(btScreen);
            } else {
                Application.getInstance().startRace();
            }
        }
    }

    protected final void handleKey(int keyCode) {
    }

    protected final void handleGameAction(int keyCode) {
        int action = canvas.getGameAction(keyCode);
        switch (action) {
            // FIRE does the same as the primary soft key.
            case Canvas.FIRE:
                // Select button - handled by onPrimaryAction
                onPrimaryAction();
                break;
            case Canvas.UP:
                // In mode 3 (career) the track is fixed. UP and DOWN are ignored, and so are the
                // lap and player controls below.
                if (GameModeMenu2.currentMode != 3) {
                    // Move to next track (wrap around at 17)
                    selectedIndex = selectedIndex + 1;
                    // Wraps from 16 to 0. The literal 17 must match the size of flagImages and
                    // lockedIcons.
                    if (selectedIndex >= 17) selectedIndex = 0;
                    computeLayout();
                }
                break;
            case Canvas.DOWN:
                if (GameModeMenu2.currentMode != 3) {
                    // Move to previous track (wrap around at -1)
                    selectedIndex = selectedIndex - 1;
                    if (selectedIndex < 0) selectedIndex = 16;
                    computeLayout();
                }
                break;
        }

        // Lap/Player count controls
        if (GameModeMenu2.currentMode != 3) {
            // Laps stay in the range 1 to 4 and players in 2 to 4. Each else-if checks the mode as
            // well, so a lap count at its limit never changes the player count.
            if (action == Canvas.RIGHT) {
                if (lapCount < 4 && GameModeMenu2.currentMode != 5) {
                    lapCount++;
                } else if (playerCount < 4 && GameModeMenu2.currentMode == 5) {
                    playerCount++;
                }
            } else if (action == Canvas.LEFT) {
                if (lapCount > 1 && GameModeMenu2.currentMode != 5) {
                    lapCount--;
                } else if (playerCount > 2 && GameModeMenu2.currentMode == 5) {
                    playerCount--;
                }
            }
        }
    }

    // Recompute all UI elements when the selected track changes
    private void computeLayout() {
        // Any exception, such as a missing image resource, is swallowed. Because cachedIndex is
        // already updated, the same index is not retried, and the flag, name and label can keep
        // the previous track's values.
        try {
            // Skip if this is the same index we already computed
            if (cachedIndex != selectedIndex) {
                cachedIndex = selectedIndex;
                if (ResultsStore.trackUnlocked[selectedIndex]) {
                    flagImage = Image.createImage(flagImages[selectedIndex]);
                    trackName = Application.texts.get(OptionsScreen.language, ResultsStore.trackKeys[selectedIndex]);
                } else {
                    // A locked track shows the lock icon but still shows its real name.
                    flagImage = Image.createImage(lockedIcons[selectedIndex]);
                    trackName = Application.texts.get(OptionsScreen.language, ResultsStore.trackKeys[selectedIndex]);
                }
                // For selectedIndex 4 this gives the ID_CAREER_RACE text followed by " 5 / 17".
                raceLabel = new StringBuffer()
                    .append(Application.texts.get(OptionsScreen.language, "ID_CAREER_RACE"))
                    .append(Application.font.convert(new StringBuffer().append(" ").append(selectedIndex + 1).append(" / 17").toString()))
                    .toString();
            }
        } catch (Exception e) {
            // Silently ignore image creation errors
        }
    }

    // Helper: check if a point is within a square region centered at (cx, cy) with half-size r
    private static boolean isInside(int cx, int cy, int r, int px, int py) {
        // The bounds are strict: a point exactly r away on either axis is outside. With cx 100 and
        // r 10, x values 91 to 109 count as hits.
        if (px <= cx - r || px >= cx + r) return false;
        if (py <= cy - r || py >= cy + r) return false;
        return true;
    }

}
