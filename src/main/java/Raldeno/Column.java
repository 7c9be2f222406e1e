package Raldeno;

import java.util.Vector;

// Column: one column of a ColumnMenu: its width as a part of the screen width, the horizontal anchor of its
// cells (Graphics.LEFT, HCENTER or RIGHT) and its cells, one per row.
public final class Column {
    public float widthFraction;
    public int anchor;
    public Vector cells = new Vector();

    public Column(float widthFraction, int anchor) {
        this.widthFraction = widthFraction;
        this.anchor = anchor;
    }
}
