/*
 * Info dialog saying an empty player name is not accepted; its back action reopens EnterNameScreen
 * and its primary action does nothing.
 */
package Raldeno;

/**
 * EmptyNameScreen - shown when player name is empty
 */
public final class EmptyNameScreen extends TextScreen {

    public EmptyNameScreen() {
        super(false);
        resetLayout();
        setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_INFO")));
        setItemsFromText(Application.texts.get(OptionsScreen.language, "ID_EMPTY_NAME_NOT_ALLOWED"));
        setSoftKeyIcons(null, TrackAssets.sbBackImage);
    }

    protected final void onSecondaryAction() {
        Application.getNavigator().show(new EnterNameScreen());
    }

    protected final void onPrimaryAction() {
        // Do nothing
    }
}
