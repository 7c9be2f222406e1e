/*
 * Orders scene nodes by their squared horizontal distance from the camera, measured in the X and Z
 * axes only, with height ignored. Both methods take the same steps: read the two node positions
 * and the camera position into reused buffers, subtract the camera from each node, then compare
 * the sums of squares. The camera is re-read on every call, so results follow the camera as it
 * moves.
 */
package Raldeno;

public final class DistanceComparator implements PairComparator
{
    /**
     * Three-element x, y, z buffers allocated once here and overwritten on each comparison, so no
     * arrays are created per call.
     */
    private float[] firstPosition;
    private float[] secondPosition;
    private float[] cameraPosition;
    /**
     * Scratch deltas held as fields; each comparison rewrites them before reading them.
     */
    private float firstDeltaX;
    private float secondDeltaX;
    private float firstDeltaZ;
    private float secondDeltaZ;
    
    public DistanceComparator() {
        this.firstPosition = new float[3];
        this.secondPosition = new float[3];
        this.cameraPosition = new float[3];
    }
    
    /**
     * Strict test: with the camera at the origin, a node at (3, y, 4) and one at (5, y, 0) both
     * give 25, so this returns false.
     */
    public final boolean isGreater(final Object first, final Object second) {
        final SceneNode firstNode = (SceneNode)first;
        final SceneNode secondNode = (SceneNode)second;
        firstNode.getPosition(this.firstPosition);
        secondNode.getPosition(this.secondPosition);
        CameraController.getCameraPosition(this.cameraPosition);
        this.firstDeltaX = this.firstPosition[0] - this.cameraPosition[0];
        this.secondDeltaX = this.secondPosition[0] - this.cameraPosition[0];
        this.firstDeltaZ = this.firstPosition[2] - this.cameraPosition[2];
        this.secondDeltaZ = this.secondPosition[2] - this.cameraPosition[2];
        // Squared distances keep the same order as real distances because both are non-negative,
        // so no square root is needed.
        if (this.firstDeltaX * this.firstDeltaX + this.firstDeltaZ * this.firstDeltaZ > this.secondDeltaX * this.secondDeltaX + this.secondDeltaZ * this.secondDeltaZ) {
            return true;
        }
        return false;
    }
    
    /**
     * Inclusive form of the same test, so the equal-distance example above returns true here.
     */
    public final boolean isGreaterOrEqual(final Object first, final Object second) {
        final SceneNode firstNode = (SceneNode)first;
        final SceneNode secondNode = (SceneNode)second;
        firstNode.getPosition(this.firstPosition);
        secondNode.getPosition(this.secondPosition);
        CameraController.getCameraPosition(this.cameraPosition);
        this.firstDeltaX = this.firstPosition[0] - this.cameraPosition[0];
        this.secondDeltaX = this.secondPosition[0] - this.cameraPosition[0];
        this.firstDeltaZ = this.firstPosition[2] - this.cameraPosition[2];
        this.secondDeltaZ = this.secondPosition[2] - this.cameraPosition[2];
        if (this.firstDeltaX * this.firstDeltaX + this.firstDeltaZ * this.firstDeltaZ >= this.secondDeltaX * this.secondDeltaX + this.secondDeltaZ * this.secondDeltaZ) {
            return true;
        }
        return false;
    }
}
