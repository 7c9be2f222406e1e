package Raldeno;

import javax.microedition.rms.RecordStore;

// Reset app dialog - clears all RecordStores to factory defaults

public final class ResetAppMenu extends TextScreen {
    public ResetAppMenu() {
        super(false);
        resetLayout();

        String language = OptionsScreen.language;
        String key = "OPTIONS_RESETAPP_DATA";
        String item = Application.texts.get(language, key);
        MessageBar overlay = new MessageBar(item);
        setOverlay(overlay);

        language = "RESET_APPLICATION_TB";
        key = OptionsScreen.language;
        item = Application.texts.get(key, language);
        setItemsFromText(item);

        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);

        language = "ID_YES";
        key = OptionsScreen.language;
        item = Application.texts.get(key, language);
        language = "ID_NO";
        key = OptionsScreen.language;
        String noItem = Application.texts.get(key, language);
        setSoftKeyLabels(item, noItem);
    }

    protected final void onSecondaryAction() {
        MoreOptionsScreen moreOptions = new MoreOptionsScreen();
        Application.getNavigator().show(moreOptions);
    }

    protected final void onPrimaryAction() {
        deleteRecordStore("BestResults");
        deleteRecordStore("Configuration");
        deleteRecordStore("Replays");
        deleteRecordStore("GameState");

        CareerData.clear();
        OptionsScreen.resetSettings();
        Application.results.resetAndSave();
        Application.profile.clear();

        MoreOptionsScreen moreOptions = new MoreOptionsScreen();
        Application.getNavigator().show(moreOptions);
    }

    private static void deleteRecordStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            return;
        }
    }
}
