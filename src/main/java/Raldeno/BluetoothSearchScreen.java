/*
 * Hosts a Bluetooth game: the constructor stores a new BluetoothManager on Application and starts
 * discovery with this screen as the listener. Discovery reports back through onText with a client
 * name or null, which switches the text and soft keys to Select or Repeat. The primary action
 * either restarts discovery or connects and polls until the manager holds a connection, then
 * starts the game; a tick() call sets failed, which ends that poll. The back action closes the
 * manager, clears it and shows the main menu.
 */
package Raldeno;

public final class BluetoothSearchScreen extends TextScreen implements StringListener, Tickable {
    /**
     * True while a discovery is running; onPrimaryAction does nothing while it is set.
     */
    private boolean searching = false;
    /**
     * Result of the last discovery, null when no client was found; it decides whether the primary
     * action searches again or connects.
     */
    private String clientName;
    /**
     * Cleared before connecting and set by tick, which makes the wait loop in onPrimaryAction
     * return.
     */
    private boolean failed = false;

    public BluetoothSearchScreen() {
        super(false);
        resetLayout();
        setOverlay(new MessageBar(Application.texts.get(OptionsScreen.language, "ID_HOST_GAME_SCREEN")));
        setItemsFromText(Application.texts.get(OptionsScreen.language, "BLUETOOTH_SEARCHING_CLIENTS"));
        setSoftKeyIcons(null, TrackAssets.sbBackImage);
        setSoftKeyLabels(null, Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
        // Stored on Application so that onPrimaryAction and onSecondaryAction reach the same
        // manager instance later.
        Application.getInstance().setBluetoothManager(new BluetoothManager("7B801165D7A711DB9705005056C00008", true));
        this.searching = true;
        Application.getInstance().getBluetoothManager().startDiscovery(this);
    }

    /**
     * Discovery callback: a null name leads to the no-clients text with Repeat, any other name is
     * shown with Select.
     */
    public final void onText(String string) {
        this.searching = false;
        this.clientName = string;
        if (this.clientName == null) {
            setItemsFromText(Application.texts.get(OptionsScreen.language, "BLUETOOTH_NO_CLIENTS"));
            setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
            setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_REPEAT"),
                    Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
            return;
        }
        setItemsFromText(this.clientName);
        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
        setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_SELECT"),
                Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
    }

    /**
     * Reports the server as unavailable: clears the loading flag that onPrimaryAction set, sets
     * failed so the wait loop returns, and offers Repeat.
     */
    public final void tick() {
        GameWorld.loading = false;
        this.failed = true;
        setItemsFromText(Application.texts.get(OptionsScreen.language, "BLUETOOTH_UNAVAILABLE_SERVER"));
        setSoftKeyIcons(TrackAssets.sbOkImage, TrackAssets.sbBackImage);
        setSoftKeyLabels(Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_REPEAT"),
                Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
    }

    protected final void onSecondaryAction() {
        // The manager is closed before the reference is cleared, while it is still reachable.
        Application.getInstance().getBluetoothManager().close();
        Application.getInstance().setBluetoothManager(null);
        Application.getNavigator().show(new MainMenu());
    }

    protected final void onPrimaryAction() {
        // Ignored while searching, so a second discovery cannot start on top of a running one.
        if (!this.searching) {
            // No client: show the searching text again and hide the left soft key until onText
            // reports a result.
            if (this.clientName == null) {
                setItemsFromText(Application.texts.get(OptionsScreen.language, "BLUETOOTH_SEARCHING_CLIENTS"));
                setSoftKeyLabels(null, Application.texts.get(OptionsScreen.language, "SOFT_BUTTON_BACK"));
                setSoftKeyIcons(null, TrackAssets.sbBackImage);
                this.searching = true;
                Application.getInstance().getBluetoothManager().startDiscovery(this);
                return;
            }
            // Set for the duration of the connect attempt; tick clears it when the server is
            // reported unavailable.
            GameWorld.loading = true;
            this.failed = false;
            Application.getInstance().getBluetoothManager().connect(this);
            // wait until the connection is up or the server is reported unavailable
            while (Application.getInstance().getBluetoothManager().getConnection() == null) {
                // Returning here leaves the screen in the Repeat state that tick has already set
                // up.
                if (this.failed) {
                    return;
                }
                // Polls every 50 ms; an interruption is only printed and the loop continues.
                try {
                    Thread.sleep(50L);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            // Reached only after getConnection returns non-null.
            Application.getInstance().startBluetoothGame();
        }
    }
}
