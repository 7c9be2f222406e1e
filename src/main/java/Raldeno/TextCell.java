package Raldeno;

import javax.microedition.lcdui.Graphics;

// TextCell: one cell of a ColumnMenu holding a (font-encoded) text.
public final class TextCell {
    public String text;

    public TextCell(String text) {
        this.text = text;
    }

    public final void draw(Graphics g, int x, int y, int anchor) {
        BaseScreen.drawText(g, this.text, x, y, anchor, 0);
    }
}
