package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// ResultsTable: the results drawn during a race: position, name and time per row, a page at a time.
public final class ResultsTable extends ColumnMenu {

    public final void init() {
        this.columns = new Vector();
        this.columns.addElement(new Column(0.12F, Graphics.LEFT));
        this.columns.addElement(new Column(0.48F, Graphics.LEFT));
        this.columns.addElement(new Column(0.35F, Graphics.RIGHT));
        this.showLabels = false;
        this.selectable = false;
        this.showArrows = false;
        this.drawSoftKeyBar = true;
        this.firstRow = 0;
    }

    // names and times are parallel lists; the page shown stays
    public final void setRows(Vector names, Vector times) {
        this.clearColumns();
        for (int i = 0; i < names.size(); i++) {
            this.addCell(new TextCell(Application.font.convert((i + 1) + ".")), 0);
            this.addCell(new TextCell((String) names.elementAt(i)), 1);
            this.addCell(new TextCell((String) times.elementAt(i)), 2);
        }
    }

    public final boolean isLastPage() {
        return this.firstRow + this.pageRows() >= this.rowCount();
    }

    public final void nextPage() {
        this.firstRow += this.pageRows();
    }

    protected final void onPrimaryAction() {
    }

    protected final void onSecondaryAction() {
    }
}
