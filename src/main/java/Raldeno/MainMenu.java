/*
 * Builds the main menu list and maps each chosen position to the next screen. The order of the
 * addItem calls in the constructor must match the case numbers in onItemChosen, and the two soft
 * keys reuse that mapping or open the quit screen.
 */
package Raldeno;

// ---------------------------------------------------------------------
/*
 * Main Menu Screen
 */

public final class MainMenu extends ScrollingMenu {
    public MainMenu() {
        backgroundStyle = 1;
        addItem(Application.texts.get(OptionsScreen.language, "ID_QUICK_START"), "/play.png");
        addItem(Application.texts.get(OptionsScreen.language, "GAME_TYPE_CHAMPIONSHIPS"),
                "/icon_mode_career.png");
        addItem(Application.texts.get(OptionsScreen.language, "ID_OPTIONS"), "/options.png");
        addItem(Application.texts.get(OptionsScreen.language, "ID_HELP"), "/help.png");
        addItem(Application.texts.get(OptionsScreen.language, "ID_CREDITS"), "/about.png");
        addItem(Application.texts.get(OptionsScreen.language, "ID_QUIT"), "/exit.png");
        setSoftKeyIcons(TrackAssets.sbOkImage, null);
        setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT"),
                Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_EXIT"));
        // Clears any dialog set on the shared canvas.
        Application.canvas.setDialog(null);
        setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_MAIN_MENU")));
        overlayImage = ImageLoader.loadImage("/play.png");
    }

    public final void onItemChosen(int idx) {
        switch (idx) {
        /*
         * List of menu items
         */
        case 0:
            // The mode is set before the career selection screen is built, so it is already in
            // place when that screen is constructed and passed to the hint.
            GameModeMenu2.currentMode = 2;
            HintScreen.showHint(new CareerSelectScreen(),
                                HintScreen.hintSingleRace);
            break;
        case 1:
            Application.getNavigator().show(new GameModeMenu2());
            break;
        case 2:
            Application.getNavigator().show(new OptionsScreen());
            break;
        case 3:
            Application.getNavigator().show(new HelpMenu());
            break;
        case 4:
            Application.getNavigator().show(new CreditsScreen());
            break;
        // Index 5 and the exit soft key both lead to QuitScreen.
        case 5:
            Application.getNavigator().show(new QuitScreen());
            break;
        }
    }

    /*
     * Called on clicking the exit softkey
     */
    protected final void onSecondaryAction() {
        Application.getNavigator().show(new QuitScreen());
    }

    protected final void onPrimaryAction() {
        // The select soft key acts on the highlighted item, selectedIndex, exactly as choosing it
        // would.
        onItemChosen(selectedIndex);
    }
}
