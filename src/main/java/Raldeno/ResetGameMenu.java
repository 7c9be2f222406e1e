/*
 * Builds a localized yes/no confirmation screen and routes its two soft keys. The secondary key
 * returns to the main menu. While currentAction is 1, the primary key resets career data and opens
 * name entry; otherwise it opens the options screen.
 */
package Raldeno;

// Reset game dialog - asks user to confirm game reset

public final class ResetGameMenu extends TextScreen {
    /**
     * Chooses the primary-action branch; its starting value of 1 sends confirmation down the reset
     * path.
     */
    private int currentAction = 1;

    public ResetGameMenu(int i) {
        super(false);
        resetLayout();

        // Each string is looked up for the language chosen in the options.
        int language = OptionsScreen.language;
        String key = "RESET_GAME_DATA";
        String item = Application.texts.get(language, key);
        setItemsFromText(item);
        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
        key = "ID_YES";
        item = Application.texts.get(language, key);
        key = "ID_NO";
        String noItem = Application.texts.get(language, key);
        setSoftKeyLabels(item, noItem);
        String champKey = "GAME_TYPE_CHAMPIONSHIPS";
        String champItem = Application.texts.get(OptionsScreen.language, champKey);
        // The overlay shows the championships game-type label above the confirmation text.
        MessageBar overlay = new MessageBar(champItem);
        setOverlay(overlay);
    }

    protected final void onSecondaryAction() {
        MainMenu mainMenu = new MainMenu();
        Application.getNavigator().show(mainMenu);
    }

    protected final void onPrimaryAction() {
        if (currentAction == 1) {
            CareerData.reset();
            EnterNameScreen nameScreen = new EnterNameScreen();
            Application.getNavigator().show(nameScreen);
        } else {
            OptionsScreen optionsScreen = new OptionsScreen();
            Application.getNavigator().show(optionsScreen);
        }
    }
}
