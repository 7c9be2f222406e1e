/*
 * Shows the career hub between races: a three-entry carousel (next race, garage, ranking) at the
 * bottom and details of the current race above it. The constructor first advances CareerData to
 * the next race when the last one is complete, then caches the flag image and the header strings
 * for that race index. drawContent lays everything out upward from the bottom edge, and
 * handlePointerEvent repeats the same vertical arithmetic to hit-test the carousel strip. Pointer
 * taps and game keys move selectedIndex with wrap-around, and onPrimaryAction acts on it.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CareerScreen extends BaseScreen
{
    /**
     * Pixel shifts for the scroll arrows, a triangle wave from 0 up to 4 and back down.
     */
    private int[] bounceOffsets;
    /**
     * Number of carousel entries; it bounds selectedIndex and every modulo below, so it must equal
     * the length of menuLabelKeys.
     */
    private static int itemCount;
    /**
     * Gap in pixels above the bottom bar and again between the dots and the carousel.
     */
    private static int bottomMargin;
    /**
     * Index into menuLabelKeys of the centred entry, wrapped back into 0 to itemCount - 1 after
     * every input.
     */
    private int selectedIndex;
    private String[] menuLabelKeys;
    private Image flagImage;
    private String raceInfoText;
    private String trackNameText;
    /**
     * Indexed by CareerData.raceIndex, one image path per race.
     */
    private static String[] flagImagePaths;
    
    public final void resetLayout() {
    }
    
    public CareerScreen() {
        this.bounceOffsets = new int[] { 0, 1, 2, 3, 4, 3, 2, 1 };
        this.selectedIndex = 0;
        this.menuLabelKeys = new String[] { "ID_CAREER_NEXT_RACE", "ID_CAREER_GARAGE", "ID_CAREER_RANKING" };
        this.setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
        this.setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_CAREER_SCREEN_HEADER")));
        // The advance happens once per construction, so a screen built after a finished race
        // already shows the following race.
        if (CareerData.isRaceCompleted() && CareerData.hasNextRace()) {
            CareerData.nextRace();
        }
        try {
            // If loading fails the exception is swallowed and flagImage stays null.
            this.flagImage = Image.createImage(CareerScreen.flagImagePaths[CareerData.raceIndex]);
        }
        catch (Exception ex) {}
        final int entry;
        // 1-based season position of the player, or "-  " when the name is not among the entries;
        // entry index 4 gives "5. ".
        final String standingText = ((entry = GameWorld.indexOfEntry(EnterNameScreen.playerName)) != -1) ? new StringBuffer().append(entry + 1).append(". ").toString() : "-  ";
        new StringBuffer().append(Application.texts.get(OptionsScreen.language, "ID_SEASON_STANDING")).append(Application.font.convert(new StringBuffer().append(" ").append(standingText).append(" ").toString())).append(Application.texts.get(OptionsScreen.language, "ID_CAREER_POINTS")).append(Application.font.convert(new StringBuffer().append(" ").append(CareerData.points).toString())).toString();
        // For raceIndex 0 this is the race label followed by " 1 / 17".
        this.raceInfoText = new StringBuffer().append(Application.texts.get(OptionsScreen.language, "ID_CAREER_RACE")).append(Application.font.convert(new StringBuffer().append(" ").append(CareerData.raceIndex + 1).append(" / 17").toString())).toString();
        this.trackNameText = Application.texts.get(OptionsScreen.language, ResultsStore.trackKeys[CareerData.raceIndex]);
    }
    
    public final void update(final float delta) {
        this.animTime += delta;
    }
    
    public final void drawContent(final Graphics graphics) {
        TrackAssets.lineImage.getWidth();
        // Bottom of the dot row: 18 pixels plus the margin above the screen's bottom edge.
        final int dotsY = Application.screenHeight - 18 - CareerScreen.bottomMargin;
        // Page indicator dots
        final int activeDot = (CareerScreen.itemCount - this.selectedIndex + 1) % CareerScreen.itemCount;
        if (CareerScreen.itemCount > 0) {
            // Centres the row of dots, spaced 6 pixels apart.
            final int dotsX = (Application.screenWidth - CareerScreen.itemCount * 6) / 2;
            for (int dot = 0; dot < CareerScreen.itemCount; ++dot) {
                graphics.drawImage((dot == activeDot) ? TrackAssets.whiteSquareImage : TrackAssets.inactiveSquareImage, dotsX + dot * 6, dotsY, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
        // The carousel's bottom sits one dot height plus the margin above the dots;
        // handlePointerEvent recomputes this same value, so both must change together.
        final int menuY = dotsY - (TrackAssets.whiteSquareImage.getHeight() + CareerScreen.bottomMargin);
        // Pieces 0 and 1 sit at the one-third and two-thirds marks and pieces 2 and 3 at the
        // screen edges. The loops below fill the gaps by drawing a tile at every pixel column:
        // tile 5 in the outer segments and tile 4 between the inner pieces.
        graphics.drawImage(TrackAssets.menuSmallImages[0], Application.screenWidth / 3, menuY, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(TrackAssets.menuSmallImages[1], (Application.screenWidth / 3 << 1), menuY, Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawImage(TrackAssets.menuSmallImages[2], 0, menuY, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(TrackAssets.menuSmallImages[3], Application.screenWidth, menuY, Graphics.BOTTOM | Graphics.RIGHT);
        for (int i = TrackAssets.menuSmallImages[2].getWidth(); i < Application.screenWidth / 3; ++i) {
            graphics.drawImage(TrackAssets.menuSmallImages[5], i, menuY, Graphics.BOTTOM | Graphics.LEFT);
        }
        for (int j = (Application.screenWidth / 3 << 1); j <= Application.screenWidth - TrackAssets.menuSmallImages[3].getWidth(); ++j) {
            graphics.drawImage(TrackAssets.menuSmallImages[5], j, menuY, Graphics.BOTTOM | Graphics.LEFT);
        }
        for (int k = Application.screenWidth / 3 + TrackAssets.menuSmallImages[0].getWidth(); k <= (Application.screenWidth / 3 << 1) - TrackAssets.menuSmallImages[1].getWidth(); ++k) {
            graphics.drawImage(TrackAssets.menuSmallImages[4], k, menuY, Graphics.BOTTOM | Graphics.LEFT);
        }
        // Six steps per unit of animTime: at animTime 0.5 the index is 3, so both arrows shift 3
        // pixels inward.
        final int bounce = this.bounceOffsets[(int)(this.animTime * 6.0f) % this.bounceOffsets.length];
        graphics.drawImage(TrackAssets.menuScrollImages[0], 0 + bounce, menuY, Graphics.BOTTOM | Graphics.LEFT);
        graphics.drawImage(TrackAssets.menuScrollImages[1], Application.screenWidth - bounce, menuY, Graphics.BOTTOM | Graphics.RIGHT);
        final int labelY = menuY - (TrackAssets.menuSmallImages[0].getHeight() >> 1);
        // The selected label is centred, the next entry is drawn at one sixth of the width and the
        // previous one at five sixths.
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, this.menuLabelKeys[this.selectedIndex]), Application.screenWidth >> 1, labelY, Graphics.HCENTER | Graphics.VCENTER, 2);
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, this.menuLabelKeys[(this.selectedIndex + 1) % CareerScreen.itemCount]), Application.screenWidth / 6, labelY, Graphics.HCENTER | Graphics.VCENTER, 2);
        BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, this.menuLabelKeys[(this.selectedIndex - 1 + CareerScreen.itemCount) % CareerScreen.itemCount]), 5 * Application.screenWidth / 6, labelY, Graphics.HCENTER | Graphics.VCENTER, 2);
        final int infoY = menuY - (TrackAssets.menuSmallImages[0].getHeight() + 4);
        graphics.drawImage(TrackAssets.weatherGradientImage, Application.screenWidth, infoY, Graphics.BOTTOM | Graphics.RIGHT);
        // The round label blinks: it is drawn only while the whole part of animTime is even.
        if ((int)this.animTime % 2 == 0) {
            BaseScreen.drawText(graphics, Application.texts.get(OptionsScreen.language, CareerData.qualificationLap ? "ID_CAREER_ROUND_Q" : "ID_CAREER_ROUND_R"), Application.screenWidth - TrackAssets.weatherGradientImage.getWidth() / 2, infoY - TrackAssets.weatherGradientImage.getHeight() + Application.font.getHeight() / 4, Graphics.HCENTER | Graphics.TOP, 0);
        }
        // Shape images repeat every six races.
        graphics.drawImage(TrackAssets.shapeImages[CareerData.raceIndex % 6], Application.screenWidth / 4, infoY, Graphics.HCENTER | Graphics.BOTTOM);
        int weatherIndex = GameWorld.levelWeather[CareerData.raceIndex];
        // Night races without rain show weather icon 2 in place of the stored weather.
        if (GameWorld.isNightLevel(CareerData.raceIndex) && !GameWorld.isRainyLevel(CareerData.raceIndex)) {
            weatherIndex = 2;
        }
        graphics.drawImage(TrackAssets.weatherIcons[weatherIndex], Application.screenWidth - TrackAssets.weatherGradientImage.getWidth() / 2, infoY, Graphics.HCENTER | Graphics.BOTTOM);
        BaseScreen.drawText(graphics, RaceScreen.formatTime(Application.results.getBestTime(CareerData.raceIndex)), Application.screenWidth - TrackAssets.weatherGradientImage.getWidth() / 2, infoY - TrackAssets.weatherIcons[weatherIndex].getHeight(), Graphics.HCENTER | Graphics.BOTTOM, 2);
        // The flag and the header strip stack on top of the weather panel.
        final int flagY = infoY - TrackAssets.weatherGradientImage.getHeight();
        graphics.drawImage(this.flagImage, Application.screenWidth, flagY, Graphics.BOTTOM | Graphics.RIGHT);
        final int headerY = flagY - TrackAssets.raceGradientImage.getHeight() / 2;
        graphics.drawImage(TrackAssets.raceGradientImage, 0, headerY, Graphics.BOTTOM | Graphics.LEFT);
        BaseScreen.drawText(graphics, this.trackNameText, Application.screenWidth / 40, headerY, Graphics.BOTTOM | Graphics.LEFT, 0);
        BaseScreen.drawText(graphics, this.raceInfoText, TrackAssets.raceGradientImage.getWidth() / 2, headerY, Graphics.BOTTOM | Graphics.LEFT, 0);
    }
    
    /**
     * Events already consumed by the base screen are ignored. A tap counts only if its y lies
     * strictly inside the carousel strip; the left quarter decrements, the right quarter
     * increments and the middle half runs the primary action.
     */
    public final void handlePointerEvent(final PointerEvent pointerEvent) {
        super.handlePointerEvent(pointerEvent);
        if (pointerEvent.consumed) {
            return;
        }
        final int bottom = Application.screenHeight - 18 - CareerScreen.bottomMargin;
        final int menuY = bottom - (TrackAssets.whiteSquareImage.getHeight() + CareerScreen.bottomMargin);
        if (pointerEvent.y < menuY && pointerEvent.y > menuY - TrackAssets.menuSmallImages[0].getHeight()) {
            if (pointerEvent.x < Application.screenWidth / 4) {
                --this.selectedIndex;
            }
            else if (pointerEvent.x > 3 * Application.screenWidth / 4) {
                ++this.selectedIndex;
            }
            else {
                this.onPrimaryAction();
            }
        }
        // Wrap-around: -1 becomes 2 and 3 becomes 0 with the three entries.
        if (this.selectedIndex < 0) {
            this.selectedIndex = CareerScreen.itemCount - 1;
        }
        if (this.selectedIndex >= CareerScreen.itemCount) {
            this.selectedIndex = 0;
        }
    }
    
    /**
     * Saves the career before leaving for GameModeMenu2.
     */
    protected final void onSecondaryAction() {
        GameWorld.saveGame();
        Application.getNavigator().show(new GameModeMenu2());
    }
    
    protected final void onPrimaryAction() {
        // Once the career is finished, every selection resets it, deletes the save and shows the
        // end-of-championships hint leading to the main menu.
        if (CareerData.isFinished()) {
            CareerData.reset();
            GameWorld.deleteSavedGame();
            HintScreen.showHint(new MainMenu(), HintScreen.hintEndOfChampionships);
            return;
        }
        if (this.selectedIndex == 0) {
            // Records the current track and sets GameWorld.capacity to 3 before the race starts.
            CareerSelectScreen.lastSelected = CareerData.getTrack();
            GameWorld.capacity = 3;
            Application.getInstance().startRace();
            return;
        }
        if (this.selectedIndex == 1) {
            Application.getNavigator().show(new GarageScreen(CareerData.playerIndex));
            return;
        }
        if (this.selectedIndex == 2) {
            // Passes this screen so the results screen can return here.
            Application.getNavigator().show(new ChampionshipResultsScreen(this));
        }
    }
    
    @Override
    protected final void handleKey(final int keyCode) {
    }
    
    @Override
    protected final void handleGameAction(final int keyCode) {
        // RIGHT decrements and LEFT increments, so each key brings in the label drawn on that
        // side: the previous entry on the right, the next on the left.
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.RIGHT: {
                --this.selectedIndex;
                break;
            }
            case Canvas.LEFT: {
                ++this.selectedIndex;
                break;
            }
            case Canvas.FIRE: {
                this.onPrimaryAction();
                break;
            }
        }
        if (this.selectedIndex < 0) {
            this.selectedIndex = CareerScreen.itemCount - 1;
        }
        if (this.selectedIndex >= CareerScreen.itemCount) {
            this.selectedIndex = 0;
        }
    }
    
    static {
        CareerScreen.itemCount = 3;
        CareerScreen.bottomMargin = 1;
        CareerScreen.flagImagePaths = new String[] { "/flag_monako.png", "/flag_singapur.png", "/flag_abu.png", "/flag_belgium.png", "/flag_europa.png", "/flag_gb.png", "/flag_germany.png", "/flag_malezja.png", "/flag_spain.png", "/flag_turkey.png", "/flag_australia.png", "/flag_bahrain.png", "/flag_china.png", "/flag_hungary.png", "/flag_italy.png", "/flag_japan.png", "/flag_brasil.png" };
    }
}
