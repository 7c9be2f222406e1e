/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public class Camera extends Node {
    public static final int GENERIC = 48;
    public static final int PARALLEL = 49;
    public static final int PERSPECTIVE = 50;

    private int projection = GENERIC;
    private float fovy, aspectRatio, near, far;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        this.projection = PERSPECTIVE;
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }

    /* Writes the projection matrix of JSR-184 (identity while GENERIC) and returns the projection type. */
    public int getProjection(Transform transform) {
        if (transform != null) {
            float[] p = new float[16];
            if (projection == PERSPECTIVE) {
                float h = (float)Math.tan(Math.toRadians(fovy / 2.0f));
                p[0] = 1.0f / (aspectRatio * h);
                p[5] = 1.0f / h;
                p[10] = -(near + far) / (far - near);
                p[11] = -2.0f * near * far / (far - near);
                p[14] = -1.0f;
            } else {
                p[0] = 1.0f; p[5] = 1.0f; p[10] = 1.0f; p[15] = 1.0f;
            }
            transform.set(p);
        }
        return projection;
    }
}
