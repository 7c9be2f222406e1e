/*
 * Shows which player is up (EditPlayersScreen.editCount plus one) with a blinking prompt, and
 * starts the race countdown on any key except the pause soft key.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class PlayerReadyScreen
    implements Screen {
    private int nextScreenId;
    /**
     * Grows by three per unit of t and drives both the blink and the prompt change.
     */
    private float elapsed;

    public PlayerReadyScreen(int nextScreenId, int playersBefore) {
        this.elapsed = 0.0F;
        this.nextScreenId = nextScreenId;
        GameWorld.timeScale = 1.0F;
    }

    public final void update(float t) {
        elapsed += 3.0F * t;
    }

    public final void render(Graphics g) {
        if (Application.getWorld().isPaused()) {
            return;
        }
        String label = Application.texts.get(OptionsScreen.language,"EDIT_PLAYERS_DEFAULT_PLAYER");
        label = label + Application.font.convert(" " + (EditPlayersScreen.editCount+1));
        BaseScreen.drawText(g, label, 
            Application.screenWidth >> 1, Application.screenWidth >> 3, Graphics.VCENTER|Graphics.HCENTER, 0);
        // The prompt shows while (int)elapsed % 4 is 0 or 1: on for 2/3 of a unit of t, then off
        // for the next 2/3.
        if ((((int)elapsed) % 4) < 2) {

            label = Application.texts.get(OptionsScreen.language,"ID_GET_READY");
            // Once elapsed passes 15, after five units of t, the prompt changes from get ready to
            // press any key.
            if (elapsed > 15) {
                label = Application.texts.get(OptionsScreen.language,"ID_PRESS_ANY_KEY");
            }
            
            BaseScreen.drawText(g, label, Application.screenWidth >> 1, 
                (Application.screenWidth >> 3) + (Application.font.getHeight() << 1), Graphics.VCENTER|Graphics.HCENTER, 0);
        }
        KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, TrackAssets.sbPauseImage);
    }

    public final void onKey(int keyCode) {
        if (keyCode == Application.rightSoftKey) {
            GameWorld.showPauseMenu();
            return;
        }
        // Any key other than the right soft key starts the countdown for nextScreenId.
        Application.getWorld().setCurrentState(new CountdownScreen(nextScreenId));
    }

    public final boolean onPointer(int x, int y) {
        int index;
        // Index 0 acts as the pause soft key and 1 as the left soft key; anything else returns
        // false.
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
        CameraController.resetAngle(0.0F);
    }

    public final void onHide() {
    }

    public final void onRecord(SaveRecord record) {
    }
}
