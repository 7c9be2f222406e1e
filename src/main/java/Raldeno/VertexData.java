/*
 * Holds a count and a float array in public, mutable fields.
 */
package Raldeno;

public final class VertexData {
	/**
	 * Keeps the given array reference itself; numVertices and bytesPerVertex are not stored.
	 */
	public VertexData(int count, float[] vertices, int numVertices, int bytesPerVertex) {
		this.statBonus = vertices;
		this.count = count;
	}
	
    public int count;
    public float[] statBonus;
}
