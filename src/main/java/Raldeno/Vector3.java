/*
 * Mutable 3D vector with public float components and a Euclidean length.
 */
package Raldeno;

public final class Vector3 {
    public Vector3() { }

    public Vector3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float length() {
        return (float) Math.sqrt((x * x) + (y * y) + (z * z));
    }


    public float x;
    public float y;
    public float z;
}
