/*
 * Draws a table whose rows are the cells at one index across all columns, so the longest column
 * sets the row count and shorter columns leave blank cells. UP/DOWN change selectedIndex or
 * firstRow without bounds checks, and resetLayout then clamps both and scrolls the page to the
 * selection; FIRE skips that step. drawContent draws the optional header and then one page of rows
 * from firstRow, with the columns laid out as a block centred by their summed width fractions.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// ColumnMenu: a table in the panel. Rows are formed by the cells at the same index in each Column; an
// optional header row shows labels. UP/DOWN move the highlight (selectable) or scroll the rows, FIRE calls
// onPrimaryAction.
public abstract class ColumnMenu extends BaseScreen {
    protected Vector columns = new Vector();
    // header text per column
    protected Vector labels = new Vector();
    protected boolean showLabels = false;
    /**
     * When false there is no highlight, and UP/DOWN scroll firstRow instead.
     */
    protected boolean selectable = true;
    protected int selectedIndex = 0;
    // first row shown
    protected int firstRow = 0;

    // empties the cells of every column
    public final void clearColumns() {
        for (int i = 0; i < this.columns.size(); i++)
            ((Column) this.columns.elementAt(i)).cells.removeAllElements();
    }

    /**
     * Rows line up only if each row's cells go into every column in the same order; a column index
     * not in columns makes elementAt throw.
     */
    public final void addCell(TextCell cell, int column) {
        ((Column) this.columns.elementAt(column)).cells.addElement(cell);
    }

    /**
     * E.g. columns of 3, 5 and 4 cells give 5 rows.
     */
    protected final int rowCount() {
        int rows = 0;
        for (int i = 0; i < this.columns.size(); i++) {
            int n = ((Column) this.columns.elementAt(i)).cells.size();
            if (n > rows)
                rows = n;
        }
        return rows;
    }

    protected final int rowHeight() {
        // 4 px of padding; rows draw their text 2 px down so it sits in the middle.
        return Application.font.getHeight() + 4;
    }

    // rows that fit under the header
    protected final int pageRows() {
        // E.g. layoutHeight 200 and rowHeight 20 with a header give (200 - 20) / 20 = 9 rows.
        int rows = (this.layoutHeight - (this.showLabels ? this.rowHeight() : 0)) / this.rowHeight();
        return rows < 1 ? 1 : rows;
    }

    public void resetLayout() {
        int rows = this.pageRows();
        if (this.selectable) {
            // On an empty table this sets -1, which the next check lifts to 0.
            if (this.selectedIndex >= this.rowCount())
                this.selectedIndex = this.rowCount() - 1;
            if (this.selectedIndex < 0)
                this.selectedIndex = 0;
            if (this.selectedIndex < this.firstRow)
                this.firstRow = this.selectedIndex;
            // E.g. 9 rows a page, firstRow 0 and selectedIndex 9 give firstRow 1.
            if (this.selectedIndex >= this.firstRow + rows)
                this.firstRow = this.selectedIndex - rows + 1;
        }
        // Keeps the last page full and stops scrolling past the end: 12 rows with 9 a page allow
        // firstRow 3 at most. With fewer rows than a page the result is negative and is reset to 0
        // below.
        if (this.firstRow > this.rowCount() - rows)
            this.firstRow = this.rowCount() - rows;
        if (this.firstRow < 0)
            this.firstRow = 0;
        // Nothing here sets showArrows back to false.
        if (this.rowCount() > rows)
            this.showArrows = true;
    }

    public void drawContent(Graphics g) {
        int w = Application.screenWidth;
        int rowH = this.rowHeight();
        float total = 0.0F;
        for (int c = 0; c < this.columns.size(); c++)
            total += ((Column) this.columns.elementAt(c)).widthFraction;
        int y = this.layoutY;
        g.setClip(0, this.layoutY, w, this.layoutHeight);
        if (this.showLabels) {
            this.drawRow(g, -1, y + 2, total);
            g.setColor(0xffffff);
            g.drawLine(8, y + rowH - 1, w - 8, y + rowH - 1);
            y += rowH;
        }
        int last = Math.min(this.rowCount(), this.firstRow + this.pageRows());
        for (int r = this.firstRow; r < last; r++) {
            if (this.selectable && r == this.selectedIndex) {
                g.setColor(0xb01818);
                g.fillRect(4, y, (this.showArrows ? w - GameConstants.arrowWidth : w) - 8, rowH);
            }
            this.drawRow(g, r, y + 2, total);
            y += rowH;
        }
    }

    // row -1 is the header
    private void drawRow(Graphics g, int row, int y, float total) {
        int w = Application.screenWidth;
        // Centres the columns as a block: width 240 and fractions summing to 0.75 give x = 30.
        int x = (int) (w * (1.0F - total) / 2);
        for (int c = 0; c < this.columns.size(); c++) {
            Column column = (Column) this.columns.elementAt(c);
            int cw = (int) (w * column.widthFraction);
            int cx = x;
            // The anchor picks the cell's left edge, middle or right edge, and the same anchor is
            // passed on when drawing, so the text aligns to that point.
            if ((column.anchor & Graphics.HCENTER) != 0)
                cx = x + cw / 2;
            else if ((column.anchor & Graphics.RIGHT) != 0)
                cx = x + cw;
            if (row < 0) {
                if (c < this.labels.size())
                    drawText(g, (String) this.labels.elementAt(c), cx, y, Graphics.TOP | column.anchor, 0);
            } else if (row < column.cells.size())
                ((TextCell) column.cells.elementAt(row)).draw(g, cx, y, Graphics.TOP | column.anchor);
            // x moves on even for a missing cell, so later columns keep their place.
            x += cw;
        }
    }

    protected void handleKey(int keyCode) {
    }

    protected void handleGameAction(int keyCode) {
        switch (this.canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                if (this.selectable)
                    --this.selectedIndex;
                else
                    --this.firstRow;
                break;
            case Canvas.DOWN:
                if (this.selectable)
                    ++this.selectedIndex;
                else
                    ++this.firstRow;
                break;
            case Canvas.FIRE:
                this.onPrimaryAction();
                return;
        }
        this.resetLayout();
    }
}
