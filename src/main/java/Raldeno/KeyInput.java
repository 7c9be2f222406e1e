/*
 * Places and hit-tests the two soft keys, drawn as images or text labels along the screen edges.
 * Every method reads Application.width and Application.height. A width of exactly 360 gives the
 * standard layout, with the left key at bottom-left and the right key at bottom-right. Any other
 * width moves the left key to bottom-right and the right key to top-right. hitTestSoftKeys builds
 * its boxes from the same layout, so taps line up with where drawSoftKeyImages and
 * drawSoftKeyLabels drew. A KeyInput object also carries one key event as a key code and a pressed
 * flag.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KeyInput {
    public int keyCode;
    public boolean pressed;

    /**
     * The view argument is not stored; only the key code and press state are kept.
     */
    KeyInput(GameView view, int keyCode, boolean pressed) {
        this.keyCode = keyCode;
        this.pressed = pressed;
    }

    public KeyInput() {
    }

    /**
     * True for any width other than 360, which switches every method here to the alternate layout.
     */
    public static boolean isNonStandardWidth() {
        return 360 != Application.width;
    }

    public static void drawSoftKeyImages(Graphics g, Image leftKey, Image rightKey) {
        // Resets the clip to the whole screen so that clipping left from earlier drawing cannot
        // cut off keys at the edges.
        g.setClip(0, 0, Application.width, Application.height);
        Image right = rightKey;
        Image left = leftKey;
        if (leftKey != null) {
            if (!isNonStandardWidth())
                g.drawImage(left,
                        GameConstants.softKeyMargin,
                        Application.height,
                        Graphics.BOTTOM | Graphics.LEFT);
            else
                g.drawImage(left,
                        Application.width - GameConstants.softKeyMargin,
                        Application.height,
                        Graphics.BOTTOM | Graphics.RIGHT);
        }

        if (right != null) {
            if (!isNonStandardWidth())
                g.drawImage(right,
                        Application.width - GameConstants.softKeyMargin,
                        Application.height,
                        Graphics.BOTTOM | Graphics.RIGHT);
            else
                g.drawImage(right,
                        Application.width - GameConstants.softKeyMargin,
                        0,
                        Graphics.TOP | Graphics.RIGHT);
        }
    }

    /**
     * Draws one key at the right edge. The flag is read only in the alternate layout, where it
     * chooses softKeyOffsetTall or softKeyOffsetShort as the distance below the top edge.
     */
    public static void drawSoftKeyImage(Graphics g, Image image, boolean nonStandardWidth) {
        g.setClip(0, 0, Application.width, Application.height);
        Image key = image;
        if (image != null) {
            if (!isNonStandardWidth())
                g.drawImage(key,
                        Application.width - GameConstants.softKeyMargin,
                        Application.height,
                        Graphics.BOTTOM | Graphics.RIGHT);
            else
                g.drawImage(key,
                        Application.width - GameConstants.softKeyMargin,
                        0 + (nonStandardWidth ? GameConstants.softKeyOffsetTall : GameConstants.softKeyOffsetShort),
                        Graphics.TOP | Graphics.RIGHT);
        }
    }

    // Returns 0 when the right key is hit, 1 for the left key, -1 otherwise.
    public static int hitTestSoftKeys(int x, int y, Image leftKey, Image rightKey) {
        // Each box stays at zero in all four coordinates when its image is null.
        int leftX2 = 0;
        int leftX1 = 0;
        int leftY2 = 0;
        int leftY1 = 0;
        int rightX2 = 0;
        int rightX1 = 0;
        int rightY2 = 0;
        int rightY1 = 0;
        Image right = rightKey;
        Image left = leftKey;
        int leftW = 0;
        int leftH = 0;
        int rightW = 0;
        int rightH = 0;
        if (leftKey != null) {
            // Each box is twice the image size in both directions, doubled by the shift. Example:
            // a 40 by 20 right image on a 360 by 640 screen in the standard layout gives a box
            // from 280 minus the margin to 360 minus the margin across, and from 600 to 640 down.
            leftW = left.getWidth() << 1;
            leftH = left.getHeight() << 1;
        }

        if (right != null) {
            rightW = right.getWidth() << 1;
            rightH = right.getHeight() << 1;
        }

        if (leftKey != null)
            if (!isNonStandardWidth()) {
                leftX1 = GameConstants.softKeyMargin;
                leftY2 = Application.height;
                leftY1 = leftY2 - leftH;
                leftX2 = leftX1 + leftW;
            } else {
                leftX2 = Application.width - GameConstants.softKeyMargin;
                leftY2 = Application.height;
                leftY1 = leftY2 - leftH;
                leftX1 = leftX2 - leftW;
            }

        if (rightKey != null)
            if (!isNonStandardWidth()) {
                rightX2 = Application.width - GameConstants.softKeyMargin;
                rightY2 = Application.height;
                rightY1 = rightY2 - rightH;
                rightX1 = rightX2 - rightW;
            } else {
                rightX2 = Application.width - GameConstants.softKeyMargin;
                // In the alternate layout the right box hangs down from the top edge, which
                // matches the TOP anchor used when drawing.
                rightY2 = 0 + rightH;
                rightY1 = 0;
                rightX1 = rightX2 - rightW;
            }

        // The right box is checked first, so a point inside both boxes counts as the right key.
        if (Utils.isInsideRect(x, y, rightX1, rightY1, rightX2, rightY2))
            return 0;
        else
            return Utils.isInsideRect(x, y, leftX1, leftY1, leftX2, leftY2) ? 1 : -1;
    }

    /**
     * Uses the same positions and anchors as drawSoftKeyImages but renders strings through
     * BaseScreen.drawText.
     */
    public static void drawSoftKeyLabels(Graphics g, String leftKey, String rightKey) {
        g.setClip(0, 0, Application.width, Application.height);
        String right = rightKey;
        String left = leftKey;
        if (leftKey != null) {
            if (!isNonStandardWidth())
                BaseScreen.drawText(g, left, GameConstants.softKeyMargin, Application.height,
                        Graphics.BOTTOM | Graphics.LEFT, 0);
            else
                BaseScreen.drawText(g, left, Application.width - GameConstants.softKeyMargin,
                        Application.height, Graphics.BOTTOM | Graphics.RIGHT, 0);
        }

        if (right != null) {
            if (!isNonStandardWidth())
                BaseScreen.drawText(g, right, Application.width - GameConstants.softKeyMargin,
                        Application.height, Graphics.BOTTOM | Graphics.RIGHT, 0);
            else
                BaseScreen.drawText(g, right, Application.width - GameConstants.softKeyMargin,
                        0, Graphics.TOP | Graphics.RIGHT, 0);
        }
    }
}
