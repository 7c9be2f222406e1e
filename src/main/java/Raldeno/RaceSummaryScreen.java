/*
 * Time-attack summary showing the last race time beside the best one. Both times are static, so
 * the best survives repeated runs until resetBests clears it. onShow replaces the best only when
 * it is unset or beaten by a living player, and only then commits the replay recording. Confirm
 * restarts the same level with a countdown; the right soft key returns to the main menu.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * RaceSummaryScreen - shows the last time and the best time
 */
public final class RaceSummaryScreen implements Screen {
    private TimeAttackResultScreen timeBar;

    private static long raceTime = 0L;
    private static long bestRecord = 0L;

    /**
     * Static reset
     */
    public static void resetBests() {
        raceTime = 0L;
        bestRecord = 0L;
    }

    public final void onShow() {
        GameObject player = GameWorld.getPlayer();
        raceTime = player.totalTime;

        // A best of 0 means none yet. Example: best 41000 and a new 39500 makes 39500 the best,
        // while a dead player's time never replaces it.
        if ((bestRecord == 0L || bestRecord > raceTime) && !player.isDead()) {
            bestRecord = player.totalTime;
            ReplayRecorder.commitRecording();
        }

        CameraController.setMode(2);

        // Built after the update, so on a new record both values shown are equal.
        this.timeBar = new TimeAttackResultScreen(raceTime, bestRecord);
    }

    public final void onHide() {
    }

    public final void update(float deltaTime) {
        if (this.timeBar != null) {
            this.timeBar.update(deltaTime);
        }
    }

    public final void onRecord(SaveRecord record) {
    }

    public final void render(Graphics g) {
        if (Application.getWorld().isPaused()) return;

        if (this.timeBar != null) {
            this.timeBar.drawContent(g);
        }

        KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, TrackAssets.sbCancelImage);
    }

    public final void onKey(int keyCode) {

        if (Application.getWorld().isPaused()) return;

        if (keyCode == Application.leftSoftKey || Canvas.FIRE == Application.canvas.getGameAction(keyCode)) {
            // Race the track again
            Application.getWorld().startLevel(GameWorld.levelIndex);
            Application.getWorld().setCurrentState(new CountdownScreen());
        } else if (keyCode == Application.rightSoftKey) {
            // Go back
            Application.getInstance().showMainMenu();
        }
    }

    public final boolean onPointer(int x, int y) {
        // Hit 0 acts as the right soft key and goes to the main menu; hit 1 restarts the race.
        int hit = KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage);
        if (hit == 0) {
            onKey(Application.rightSoftKey);
        } else if (hit == 1) {
            onKey(Application.leftSoftKey);
        } else {
            return false;
        }
        return true;
    }
}
