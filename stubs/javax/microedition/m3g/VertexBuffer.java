/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    private int defaultColor = 0xFFFFFFFF;
    private VertexArray positions;
    private VertexArray texCoords;

    public void setDefaultColor(int argb) {
        this.defaultColor = argb;
    }

    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
    }

    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        this.texCoords = texCoords;
    }
}
