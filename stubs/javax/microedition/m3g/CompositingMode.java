/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;
    public static final int REPLACE = 68;

    private int blending = REPLACE;
    private boolean depthTestEnable = true;
    private boolean depthWriteEnable = true;

    public void setBlending(int mode) {
        this.blending = mode;
    }

    public void setDepthTestEnable(boolean enable) {
        this.depthTestEnable = enable;
    }

    public void setDepthWriteEnable(boolean enable) {
        this.depthWriteEnable = enable;
    }
}
