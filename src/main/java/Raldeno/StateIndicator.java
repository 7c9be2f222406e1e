/*
 * Draws a light panel near the top centre from one static state: red at 0 or below, green at 3 or
 * above, and for 1 and 2 the green image overlaid on its left part by the red one. setState only
 * stores the value that the next draw reads.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public final class StateIndicator {
    private static int state;

    public static void setState(final int newState) {
        state = newState;
    }

    public static void draw(Graphics g) {
        final int width = TrackAssets.greenLightsImage.getWidth();
        final int height = TrackAssets.greenLightsImage.getHeight();
        if (state <= 0) {
            g.drawImage(TrackAssets.redLightsImage,
                        Application.screenWidth >> 1,
                        Application.screenHeight / 6,
                        Graphics.HCENTER | Graphics.TOP);
        } else if (state >= 3) {
            g.drawImage(TrackAssets.greenLightsImage,
                        Application.screenWidth >> 1,
                        Application.screenHeight / 6,
                        Graphics.HCENTER | Graphics.TOP);
        } else if (state == 1) {
            g.drawImage(TrackAssets.greenLightsImage,
                        Application.screenWidth >> 1,
                        Application.screenHeight / 6,
                        Graphics.HCENTER | Graphics.TOP);
            // Example: screen width 240 and image width 90 give a clip from x 75 of width 60, so
            // red covers the left two-thirds and green shows in the rest.
            g.setClip((Application.screenWidth >> 1) - width / 2,
                      Application.screenHeight / 6, width * 2 / 3, height);
            g.drawImage(TrackAssets.redLightsImage,
                        Application.screenWidth >> 1,
                        Application.screenHeight / 6,
                        Graphics.HCENTER | Graphics.TOP);
        } else if (state == 2) {
            g.drawImage(TrackAssets.greenLightsImage,
                        Application.screenWidth >> 1,
                        Application.screenHeight / 6,
                        Graphics.HCENTER | Graphics.TOP);
            // State 2 narrows red to the left third; the clip set here stays in place on return,
            // so later drawing by the caller stays clipped.
            g.setClip((Application.screenWidth >> 1) - width / 2,
                      Application.screenHeight / 6, width / 3, height);
            g.drawImage(TrackAssets.redLightsImage,
                        Application.screenWidth >> 1,
                        Application.screenHeight / 6,
                        Graphics.HCENTER | Graphics.TOP);
        }
    }
}
