// LanePoint: a lane point read from bands.m3g, and the AI's steering vector; a Vector3 under the
// name the loader and the AI use (Track reads the lane points as Vector3).
package Raldeno;

public final class LanePoint extends Vector3 {
    public LanePoint() {
    }

    public LanePoint(float x, float y, float z) {
        super(x, y, z);
    }
}
