/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public class Texture2D extends Transformable {
    private final Image2D image;

    public Texture2D(Image2D image) {
        this.image = image;
    }
}
