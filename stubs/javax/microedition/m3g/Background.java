/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public class Background extends Object3D {
    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    private int color = 0x00000000;
    private Image2D image;
    private int imageModeX = BORDER, imageModeY = BORDER;
    private int cropX, cropY, cropWidth, cropHeight;

    public void setColor(int argb) {
        this.color = argb;
    }

    public int getColor() {
        return color;
    }

    public void setImage(Image2D image) {
        this.image = image;
    }

    /**
     * Accepts any mode; JSR-184 throws IllegalArgumentException for values other than BORDER or
     * REPEAT.
     */
    public void setImageMode(int modeX, int modeY) {
        this.imageModeX = modeX;
        this.imageModeY = modeY;
    }

    public void setCrop(int x, int y, int width, int height) {
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
        this.cropHeight = height;
    }
}
