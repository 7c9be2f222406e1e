/*
 * Schedules itself on a new timer when constructed, firing at once and then every 3000 ms. Each
 * tick shows the next image and colour on the application canvas. After the last image it cancels
 * the timer and tells the application the splash has finished.
 */
package Raldeno;

import java.util.Timer;
import java.util.TimerTask;

public final class SlideshowTimerTask extends TimerTask
{
    private int frameIndex;
    private Timer timer;
    private String[] imagePaths;
    private int[] imageColors;
    
    public SlideshowTimerTask() {
        this.imagePaths = new String[] { "/128x128_published.png" };
        this.imageColors = new int[] { 16777215 };
        this.timer = new Timer();
        this.timer.schedule(this, 0L, 3000L);
    }
    
    public final void run() {
        // With the single image here, it is shown at 0 ms and the finish callback runs on the
        // second tick, 3000 ms later.
        if (this.frameIndex >= this.imagePaths.length) {
            this.timer.cancel();
            this.timer = null;
            Application.getInstance().onSplashFinished();
            return;
        }
        Application.canvas.showSplash(this.imagePaths[this.frameIndex], this.imageColors[this.frameIndex], null);
        ++this.frameIndex;
    }
}
