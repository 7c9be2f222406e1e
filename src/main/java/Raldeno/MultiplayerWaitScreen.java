/*
 * Holds both Bluetooth peers on a waiting screen until they have loaded, then moves them to the
 * race countdown. onShow sends an EmptyMessage to the peer, and onRecord counts incoming records
 * with id 70 in readyCount. The host may start once it has counted one such record: a key press
 * sends another EmptyMessage and switches to CountdownScreen. The client switches on its own when
 * its count reaches two.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class MultiplayerWaitScreen
    implements Screen {
    private BluetoothManager screenManager;
    private boolean isHost;
    private int nextScreenId;
    /**
     * Counts received records with id 70. The count picks the status text and gates both the
     * host's start and the client's switch.
     */
    private int readyCount;

    public MultiplayerWaitScreen(int nextScreenId) {
        this.readyCount = 0;
        this.nextScreenId = nextScreenId;
        GameWorld.timeScale = 1.0F;
        screenManager = Application.getInstance().getBluetoothManager();
        isHost = screenManager.isHost();
    }

    public final void update(float t) {
        CameraController.resetAngle(0.0F);
    }

    public final void render(Graphics g) {
        // Nothing is drawn while the world is paused.
        if (Application.getWorld().isPaused()) {
            return;
        }
        if (isHost) {
            if (readyCount == 0) {
                BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_WAIT_FOR_CLIENT_TO_LOAD"), Application.screenWidth >> 1, 30, Graphics.VCENTER|Graphics.HCENTER, 0);
            }
            else {
                BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_PRESS_ANY_KEY"), Application.screenWidth >> 1, 30, Graphics.VCENTER|Graphics.HCENTER, 0);
            }
        }
        else if (readyCount == 0) {
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_WAIT_FOR_SERVER_TO_LOAD"), Application.screenWidth >> 1, 30, Graphics.VCENTER|Graphics.HCENTER, 0);
        }
        else {
            BaseScreen.drawText(g, Application.texts.get(OptionsScreen.language,"ID_WAIT_FOR_SERVER_TO_START"), Application.screenWidth >> 1, 30, Graphics.VCENTER|Graphics.HCENTER, 0);
        }

        // Only the host gets an OK soft key, since only a host key press starts the race.
        if (isHost) {
            KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, null);
        }
        KeyInput.drawSoftKeyImage(g, TrackAssets.sbPauseImage, false);
    }

    /**
     * The right soft key opens the pause menu for either role. Any other key starts the race, but
     * only on a host that has counted a ready record.
     */
    public final void onKey(int keyCode) {
        if (keyCode == Application.rightSoftKey) {
            GameWorld.showPauseMenu();
            return;
        }
        if (isHost && readyCount > 0) {
            screenManager.sendMessage(new EmptyMessage());
            Application.getWorld().setCurrentState(new CountdownScreen(nextScreenId));
        }
    }

    public final boolean onPointer(int x, int y) {
        int index;
        // Soft-key index 0 acts as the right soft key and 1 as the left one; any other tap is left
        // unhandled and returns false.
        if ((index = KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage)) == 0) {
            onKey(Application.rightSoftKey);
        }
        else {
            if (index != 1) {
                return false;
            }
            onKey(Application.leftSoftKey);
        }
        return true;
    }

    public final void onShow() {
        CameraController.setMode(1);
        screenManager.sendMessage(new EmptyMessage());
    }

    public final void onHide() {
    }

    public final void onRecord(SaveRecord record) {
        if (record.getId() == 70) {
            readyCount++;
        }
        // This check runs for every record, not only id 70.
        if (!isHost && readyCount == 2) {
            Application.getWorld().setCurrentState(new CountdownScreen(nextScreenId));
            return;
        }
    }
}
