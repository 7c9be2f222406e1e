/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/* Keeps the bound lcdui Graphics and viewport; clear fills the viewport with the background colour,
   render draws nothing. Nothing here throws. */
public final class Graphics3D {
    private static Graphics3D instance;

    private Graphics target;
    private int viewportX, viewportY, viewportWidth, viewportHeight;
    private Camera camera;
    private final Transform cameraTransform = new Transform();

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /* The viewport starts as the target's clip area. */
    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target instanceof Graphics) {
            this.target = (Graphics)target;
            setViewport(this.target.getClipX(), this.target.getClipY(), this.target.getClipWidth(), this.target.getClipHeight());
        }
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    public void setCamera(Camera camera, Transform transform) {
        this.camera = camera;
        if (transform == null) {
            cameraTransform.setIdentity();
        } else {
            cameraTransform.set(transform);
        }
    }

    /* A null background clears to black, as JSR-184 does. */
    public void clear(Background background) {
        if (target == null) {
            return;
        }
        int oldColor = target.getColor();
        target.setColor(background == null ? 0 : background.getColor() & 0xFFFFFF);
        target.fillRect(viewportX, viewportY, viewportWidth, viewportHeight);
        target.setColor(oldColor);
    }

    public void render(Node node, Transform transform) {
    }
}
