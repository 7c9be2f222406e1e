/*
 * Builds the special-modes list and, when an item is chosen, sets the shared currentMode before
 * opening the next screen. CareerSelectScreen reads that mode to choose between laps and players
 * and to decide whether the track can change. The optional Continue entry shifts every later item,
 * so onItemChosen maps the list position back to a fixed case before switching.
 */
package Raldeno;

// Special game modes menu (Continue, Start, Time Attack, Hot Seat, Achievements)

public final class GameModeMenu2 extends ScrollingMenu {
    /**
     * Read by other screens after a choice: 3 for continue or start, 1 for time attack, 5 for hot
     * seat; it keeps 6 until an item sets it.
     */
    public static int currentMode = 6;

    public GameModeMenu2() {
        backgroundStyle = 1;

        // Continue appears only with a saved game, so without one Start sits at position 0.
        if (GameWorld.hasSavedGame()) {
            String continueText = Application.texts.get(OptionsScreen.language, "ID_CONTINUE");
            addItem(continueText, "/icon_mode_timeattack.png");
        }

        String startText = Application.texts.get(OptionsScreen.language, "ID_START");
        addItem(startText, "/icon_mode_timeattack.png");

        String timeAttackText = Application.texts.get(OptionsScreen.language, "GAME_TYPE_TIMEATTACK");
        addItem(timeAttackText, "/icon_mode_timeattack.png");

        String hotSeatText = Application.texts.get(OptionsScreen.language, "GAME_TYPE_HOT_SEAT");
        addItem(hotSeatText, "/icon_mode_hotseat.png");

        String achievementsText = Application.texts.get(OptionsScreen.language, "ACHIEVEMENTS_MENU");
        addItem(achievementsText, "/hi_score.png");

        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbScrollImage);

        String overlayText = Application.texts.get(OptionsScreen.language, "ID_START");
        setOverlay(new MessageBar(overlayText));

        overlayImage = ImageLoader.loadImage("/icon_mode_career.png");
    }

    public final void onItemChosen(int selection) {
        boolean hasSaved = GameWorld.hasSavedGame();
        int adjusted;
        // Without a save there is no Continue item, so one is added: position 0 gives case 1
        // (Start) and position 3 gives case 4 (achievements).
        if (!hasSaved) {
            adjusted = selection + 1;
        } else {
            adjusted = selection;
        }

        switch(adjusted) {
            case 0:
                currentMode = 3;

                // A failed load is ignored so the career screen still opens.
                try {
                    GameWorld.loadState();
                } catch (Exception e) {
                    /* continue */
                }

                CareerScreen championship = new CareerScreen();
                Application.getNavigator().show(championship);
                return;

            case 1:
                currentMode = 3;
                // With a save present, starting anew goes through ResetGameMenu first instead of
                // the name entry.
                if (GameWorld.hasSavedGame()) {
                    ResetGameMenu resetMenu = new ResetGameMenu(1);
                    Application.getNavigator().show(resetMenu);
                } else {
                    EnterNameScreen enterName = new EnterNameScreen();
                    HintScreen.showHint(enterName, HintScreen.hintHotseat);
                }
                return;

            case 2:
                currentMode = 1;
                // Clears both the ghost recordings and the stored bests before time attack starts.
                ReplayRecorder.reset();
                RaceSummaryScreen.resetBests();
                CareerSelectScreen careerSelect = new CareerSelectScreen();
                int hint = HintScreen.hintTimeAttack;
                HintScreen.showHint(careerSelect, hint);
                return;

            case 3:
                EditPlayersScreen.resetRankings();
                currentMode = 5;
                CareerSelectScreen careerSelect2 = new CareerSelectScreen();
                HintScreen.showHint(careerSelect2, HintScreen.hintHotseat);
                return;

            case 4:
                ScoreMenu scoreMenu = new ScoreMenu();
                Application.getNavigator().show(scoreMenu);
                return;
        }
    }

    protected final void onSecondaryAction() {
        MainMenu mainMenu = new MainMenu();
        Application.getNavigator().show(mainMenu);
    }

    protected final void onPrimaryAction() {
        onItemChosen(selectedIndex);
    }
}
