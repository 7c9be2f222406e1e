// ImageLoader: the image and text helpers of Utils under the name the asset loader and some
// menus use; each method hands over to Utils.
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    public static Image loadImage(String file) {
        return Utils.loadImage(file);
    }

    public static Vector wrapText(String str, String token, int width, int textHeight) {
        return Utils.wrapText(str, token, width, textHeight);
    }
}
