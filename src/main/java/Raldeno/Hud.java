// Hud: the race scene's display switches (run the race, draw the 3D scene, draw the overlays)
// and the debug read-out drawn above everything else.
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class Hud {
    /** Whether the race world updates */
    public static boolean running = true;
    /** Whether the 3D track and karts are drawn */
    public static boolean showScene = true;
    /** Whether the lens flare, pause outline and the race state are drawn */
    public static boolean showOverlay = true;
    /** Whether the frame rate is drawn in the top left corner */
    public static boolean showFps = false;

    public static void draw(Graphics graphics) {
        if (showFps) {
            graphics.setColor(0xFFFFFF);
            graphics.drawString(GameView.fps + " fps", 2, 2, Graphics.TOP | Graphics.LEFT);
        }
    }
}
