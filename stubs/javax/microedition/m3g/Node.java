/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    private float alphaFactor = 1.0f;
    private int scope = -1;

    public void setAlphaFactor(float alphaFactor) {
        this.alphaFactor = alphaFactor;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
