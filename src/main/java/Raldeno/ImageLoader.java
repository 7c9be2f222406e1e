package Raldeno;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    /**
     * Loads an image
     * @param file
     * @return the image, or null if it could not be loaded
     */
    public static Image loadImage(String file) {
        try {
            // Any failure, such as a missing resource, gives null, so callers must check the
            // result.
            return Image.createImage(file);
        } catch (Exception e) {
            return null;
        }
    }
}
