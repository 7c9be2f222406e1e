/*
 * Shows championship results after a career race: onShow awards points and builds a
 * ChampionshipResultsScreen, and render draws it with an OK soft key. The left soft key or FIRE
 * dismisses it once, recording the player's finishing position, unlocking the next track,
 * advancing the career track index and continuing the career.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScene implements Screen {
    /**
     * Null before onShow and after dismissal, so render draws nothing and onKey returns at those
     * times.
     */
    private ChampionshipResultsScreen resultsScreen = null;

    public final void onShow() {
        GameWorld.awardPoints();
        this.resultsScreen = new ChampionshipResultsScreen();
        this.resultsScreen.resetLayout();
    }

    public final void render(Graphics g) {
        if (!Application.getWorld().isPaused() && this.resultsScreen != null) {
            this.resultsScreen.draw(g);
            KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, null);
        }
    }

    public final void onKey(int key) {
        if ((Application.getWorld().isPaused()) || (key != Application.leftSoftKey && (Application.canvas.getGameAction(key) != Canvas.FIRE))
                || this.resultsScreen == null) {
            return;
        }
        // Cleared first so that a repeated key press cannot run the career progression twice.
        this.resultsScreen = null;
        int position = GameWorld.indexOfObject(GameWorld.getPlayer());
        CareerData.recordPosition(position);
        // Post-increment: trackIndex 2 calls unlockNextTrack(2) and then becomes 3.
        ResultsStore.unlockNextTrack(CareerData.trackIndex++);
        CareerData.trackFinished = true;
        Application.continueCareer();
    }

    public final boolean onPointer(int x, int y) {
        // Only hit 1 counts as OK; any other result leaves the pointer unhandled.
        if (KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage) == 1) {
            this.onKey(Application.leftSoftKey);
            return true;
        }
        return false;
    }

    public final void onHide() {
    }

    public final void onRecord(SaveRecord record) {
    }

    public final void update(float f) {
    }
}
