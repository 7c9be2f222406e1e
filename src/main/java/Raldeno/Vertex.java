package Raldeno;

// ---------------------------------------------------------------------
/*
 * Single track point with a position and a type
*/
public final class Vertex {
    public float position[];
    public int type;

    public Vertex(int type) {
        position = new float[3];
        this.type = type;
    }
}
