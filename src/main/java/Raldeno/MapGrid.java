/*
 * Wraps a caller-supplied two-dimensional VertexData array, keeping the reference exactly as
 * given.
 */
package Raldeno;

public final class MapGrid {

   public VertexData[][] vertices;
   public MapGrid(VertexData[][] vertices) {
      this.vertices = vertices;
   }
}
