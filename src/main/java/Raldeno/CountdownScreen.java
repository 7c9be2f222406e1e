/*
 * Runs the pre-race countdown: it counts whole seconds since construction, raises sound event 3
 * for each new second below 4 and event 4 once the count reaches 4, and from then on sets the
 * world state to a new RaceScreen. Rendering passes the second count to StateIndicator and draws
 * the pause and, on touch screens, the OK soft key. The right soft key opens the pause menu, and
 * onShow raises sound event 2 with the start index and sets the camera mode.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class CountdownScreen implements Screen
{
    /**
     * Sent with sound event 2 in onShow; stays 0 when the no-argument constructor is used.
     */
    private int startIndex;
    private long startTime;
    /**
     * Last whole second handled; it starts at 0, so the first sound event fires when the count
     * reaches 1.
     */
    private int lastSecond;
    
    public CountdownScreen(final int startIndex) {
        this.lastSecond = 0;
        this.startIndex = startIndex;
        GameWorld.timeScale = 1.0f;
        ResourceCache.reset();
        // The start index is sent only in game mode 3 and only when it is positive.
        if (GameModeMenu2.currentMode == 3 && startIndex > 0) {
            Application.getInstance().sendStartIndex(startIndex);
        }
        this.startTime = System.currentTimeMillis();
    }
    
    public CountdownScreen() {
        this.lastSecond = 0;
        this.startTime = System.currentTimeMillis();
        ResourceCache.reset();
    }
    
    /**
     * delta is not used; timing comes from the wall clock, so 2500 ms after construction gives
     * seconds = 2.
     */
    public final void update(final float delta) {
        CameraController.resetAngle(0.0f);
        final int seconds;
        if ((seconds = (int)((System.currentTimeMillis() - this.startTime) / 1000L)) != this.lastSecond) {
            this.lastSecond = seconds;
            if (this.lastSecond < 4) {
                Application.soundManager.handleEvent(3, null);
            }
            else {
                Application.soundManager.handleEvent(4, null);
            }
        }
        // Checked on every update, so the switch to RaceScreen happens on any frame where the
        // count is 4 or more.
        if (this.lastSecond >= 4) {
            Application.getWorld().setCurrentState(new RaceScreen());
        }
    }
    
    public final void render(final Graphics graphics) {
        if (!Application.getWorld().isPaused()) {
            // The indicator gets lastSecond - 1: -1 before the first second, 0 to 2 during the
            // count and 3 at the switch.
            StateIndicator.setState(this.lastSecond - 1);
            StateIndicator.draw(graphics);
            KeyInput.drawSoftKeyImage(graphics, TrackAssets.sbPauseImage, GameWorld.getPlayer().lap > 0);
            if (!Application.getWorld().isPaused()) {
                ResourceCache.draw(graphics);
            }
            if (Application.isTouchScreen()) {
                KeyInput.drawSoftKeyImage(graphics, TrackAssets.sbOkImage, GameWorld.getPlayer().lap > 0);
            }
        }
    }
    
    public final void onKey(final int key) {
        if (key == Application.rightSoftKey) {
            GameWorld.showPauseMenu();
        }
    }
    
    public final boolean onPointer(final int x, final int y) {
        final int hit;
        // Both soft-key images are the pause image; hit 0 maps to the right soft key, which
        // pauses, hit 1 maps to the left soft key, which onKey ignores, and both report the
        // pointer as handled.
        if ((hit = KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage)) == 0) {
            this.onKey(Application.rightSoftKey);
        }
        else {
            if (hit != 1) {
                return false;
            }
            this.onKey(Application.leftSoftKey);
        }
        return true;
    }
    
    public final void onShow() {
        Application.soundManager.handleEvent(2, new Integer(this.startIndex));
        CameraController.setMode(1);
        // Lap display reset to 0 out of GameWorld.capacity before the race starts.
        ResourceCache.showLap(0, GameWorld.capacity);
    }
    
    public final void onHide() {
    }
    
    public final void onRecord(final SaveRecord record) {
    }
}
