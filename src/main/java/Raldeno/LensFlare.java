/*
 * Draws a lens flare over the 3D view from a fixed world point. drawFlare projects that point with
 * the current camera, takes the vector from it to the screen centre and places seven sprites from
 * the three images that loadImages fills in at set fractions of that vector. Nothing is drawn when
 * graphics are off, images are missing or projection fails.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Camera;

// ---------------------------------------------------------------------
/*
 * Provides 3D displayed Lens Flare effect on the screen
 */
public final class LensFlare {
    /**
     * Homogeneous point handed to projectToScreen; drawFlare refills it on every call because
     * entries 0 and 1 are read back as the projected screen position.
     */
    private static float[] screenPos = new float[4];

    //flare images is shown as three separate images
    private static Image[] imgs = null;

    /*
     * Lens Flare effect needs three images
     */
    public static void loadImages() {
        try {
            Image i;
            // The array is created only after the first image loads, so when that image is not
            // available imgs stays null and drawFlare draws nothing.
            if ((i = Image.createImage("/flare1.png")) != null) {
                imgs = new Image[3];
                imgs[0] = i;
                imgs[1] = Image.createImage("/flare2.png");
                imgs[2] = Image.createImage("/flare3.png");
            }
        } catch (Exception e) {
            Log.log(Log.ERROR, "Lens image loading failed!");
        }
    }

    /*
     * Renders the Lens Flare as seven copies of the three flare images
     * placed along a line through the screen centre
     */
    public static void drawFlare(Graphics g) {
        if (!OptionsScreen.gfxEnabled) {
            return;
        }

        if (imgs == null) {
            return;
        }

        screenPos[0] = 20;
        screenPos[1] = 20;
        screenPos[2] = 20;
        screenPos[3] = 1;

        Camera cam = CameraController.getCamera();
        if (!Utils.projectToScreen(cam,
                                   Application.screenWidth,
                                   Application.screenHeight, screenPos)) {
            return;
        }

        final float dx = Application.screenWidth / 2 - screenPos[0];
        final float dy = Application.screenHeight / 2 - screenPos[1];
        // Example on a 240x320 screen with the point at (40, 60): dx = 80, dy = 100, l is about
        // 128, so the unit vector is about (0.62, 0.78). If l is 0 the division yields NaN and
        // every cast position becomes 0.
        final float l = (float) Math.sqrt(dx * dx + dy * dy);
        float dxNorm = dx / l;
        float dyNorm = dy / l;

        // Flipping a positive dyNorm keeps the vertical offset pointing up the screen, so in the
        // example f1 lands at (200, 60) rather than (200, 260).
        if (dyNorm > 0) {
            dyNorm = -dyNorm;
        }

        //quite complex way of placing the flare in seemingly proper place
        int f1X = (int) (dxNorm * l + Application.screenWidth / 2);
        int f1Y = (int) (dyNorm * l + Application.screenHeight / 2);

        g.drawImage(imgs[0], f1X, f1Y,
                    Graphics.VCENTER | Graphics.HCENTER);

        int f2X = (int) (dxNorm * l / 2 + Application.screenWidth / 2);
        int f2Y = (int) (dyNorm * l / 2 + Application.screenHeight / 2);
        g.drawImage(imgs[1], f2X, f2Y,
                    Graphics.VCENTER | Graphics.HCENTER);

        int f3X = (int) (dxNorm * l / 3 + Application.screenWidth / 2);
        int f3Y = (int) (dyNorm * l / 3 + Application.screenHeight / 2);
        g.drawImage(imgs[2], f3X, f3Y,
                    Graphics.VCENTER | Graphics.HCENTER);

        int f4X = (int) (dxNorm * l / 8 + Application.screenWidth / 2);
        int f4Y = (int) (dyNorm * l / 8 + Application.screenHeight / 2);
        g.drawImage(imgs[0], f4X, f4Y,
                    Graphics.VCENTER | Graphics.HCENTER);

        // Negative divisors put these three flares on the opposite side of the centre and closer
        // to it: -2 gives half the distance, -4 a quarter, -5.5 under a fifth.
        int f5X = (int) (dxNorm * l / -2 + Application.screenWidth / 2);
        int f5Y = (int) (dyNorm * l / -2 + Application.screenHeight / 2);
        g.drawImage(imgs[2], f5X, f5Y,
                    Graphics.VCENTER | Graphics.HCENTER);

        int f6X = (int) (dxNorm * l / -4 + Application.screenWidth / 2);
        int f6Y = (int) (dyNorm * l / -4 + Application.screenHeight / 2);
        g.drawImage(imgs[0], f6X, f6Y,
                    Graphics.VCENTER | Graphics.HCENTER);

        int f7X =
            (int) (dxNorm * l / (-5.5) + Application.screenWidth / 2);
        int f7Y =
            (int) (dyNorm * l / (-5.5) + Application.screenHeight / 2);
        g.drawImage(imgs[1], f7X, f7Y,
                    Graphics.VCENTER | Graphics.HCENTER);

    }
}
