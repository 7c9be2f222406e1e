/*
 * Text entry for the player name, prefilled from the static playerName that holds the last
 * accepted name. A non-empty entry is stored, zeroes the points of every RankingEntry in
 * GameWorld.entries and opens CareerScreen; an empty entry opens EmptyNameScreen instead.
 */
package Raldeno;

/**
 * EnterNameScreen - text input for player name.
 */
public final class EnterNameScreen extends TextInputBox {
    public static String playerName = "";

    public EnterNameScreen() {
        super(playerName);
        setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "ID_YES"), Application.texts.get(OptionsScreen.language, "ID_NO"));
        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
        setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_ENTER_PLAYER_NAME")));
    }

    protected final void onSecondaryAction() {
        // The secondary soft key is forwarded to handleKey as key code -8 instead of closing the
        // screen.
        handleKey(-8);
    }

    protected final void onPrimaryAction() {
        if (text.length() > 0) {
            playerName = text;
            if (GameWorld.entries != null && GameWorld.entries.size() > 0) {
                for (int i = 0; i < GameWorld.entries.size(); i++) {
                    RankingEntry entry = (RankingEntry) GameWorld.entries.elementAt(i);
                    entry.points = 0;
                }
            }
            Application.getNavigator().show(new CareerScreen());
        } else {
            Application.getNavigator().show(new EmptyNameScreen());
        }
    }

    /**
     * Left empty, so game actions have no effect on this screen.
     */
    protected final void handleGameAction(int keyCode) {
    }
}
