/*
 * Asks the player to confirm a full data reset. Confirming deletes the four RecordStores, resets
 * the in-memory career, options, results and achievements, and returns to the options screen, as
 * cancelling does.
 */
package Raldeno;

import javax.microedition.rms.RecordStore;

// Reset app dialog - clears all RecordStores to factory defaults

public final class ResetAppMenu extends TextScreen {
    public ResetAppMenu() {
        super(false);
        resetLayout();

        int language = OptionsScreen.language;
        String key = "OPTIONS_RESETAPP_DATA";
        String item = Application.texts.get(language, key);
        MessageBar overlay = new MessageBar(item);
        setOverlay(overlay);

        key = "RESET_APPLICATION_TB";
        item = Application.texts.get(language, key);
        setItemsFromText(item);

        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbCancelImage);

        key = "ID_YES";
        item = Application.texts.get(language, key);
        key = "ID_NO";
        String noItem = Application.texts.get(language, key);
        setSoftKeyLabels(item, noItem);
    }

    protected final void onSecondaryAction() {
        MoreOptionsScreen moreOptions = new MoreOptionsScreen();
        Application.getNavigator().show(moreOptions);
    }

    protected final void onPrimaryAction() {
        // The stores are removed before the in-memory resets below.
        deleteRecordStore("BestResults");
        deleteRecordStore("Configuration");
        deleteRecordStore("Replays");
        deleteRecordStore("GameState");

        CareerData.clear();
        // Runs after the Configuration store is gone, so the preferences are read back with no
        // saved store present.
        OptionsScreen.loadPreferences();
        Application.results.resetAndSave();
        Application.achievements.clear();

        MoreOptionsScreen moreOptions = new MoreOptionsScreen();
        Application.getNavigator().show(moreOptions);
    }

    private static void deleteRecordStore(String name) {
        // RecordStore.deleteRecordStore throws when the store does not exist; ignoring that lets
        // the remaining deletions and resets still run.
        try {
            RecordStore.deleteRecordStore(name);
        } catch (Exception e) {
            return;
        }
    }
}
