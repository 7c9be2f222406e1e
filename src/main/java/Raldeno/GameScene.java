package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameScene implements Screen {
    private ChampionshipResultsScreen track = null;

    public final void onShow() {
        GameWorld.updateCounters();
        this.track = new ChampionshipResultsScreen();
        this.track.resetLayout();
    }

    public final void render(Graphics g) {
        if (!Application.getWorld().isPaused() && this.track != null) {
            this.track.draw(g);
            KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, null);
        }
    }

    public final void onKey(int key) {
        int okKey = Application.leftSoftKey;
        if ((Application.getWorld().isPaused()) || (key != okKey && (((Canvas) Application.canvas).getGameAction(key) != 8))
                || this.track == null) {
            return;
        }
        this.track = null;
        int position = GameWorld.indexOfObject(GameWorld.getPlayer());
        CareerData.recordPosition(position);
        ResultsStore.unlockNextTrack(CareerData.trackIndex++);
        CareerData.trackFinished = true;
        Application.continueCareer();
    }

    public final boolean onPointer(int x, int y) {
        int hit;
        if ((hit = KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage)) == 1) {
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
