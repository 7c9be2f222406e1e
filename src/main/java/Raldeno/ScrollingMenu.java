package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ScrollingMenu: a vertical list of items (icon and label) in the panel. UP/DOWN move the highlight (and
// scroll the list when it does not fit), FIRE or the left soft key calls onPrimaryAction (the menus choose
// onItemChosen(selectedIndex)), a tap selects an item and a tap on the selected item chooses it.
public abstract class ScrollingMenu extends BaseScreen {
    protected int selectedIndex = 0;
    // the menu's own icon, shown at the right end of the title bar
    protected Image overlayImage = null;
    /**
     * labels and icons are parallel, so an item is the same index in both; addItem always appends
     * to both together.
     */
    private Vector labels = new Vector();
    private Vector icons = new Vector();
    // first item shown
    private int firstVisible = 0;

    public abstract void onItemChosen(int index);

    public final void addItem(String label, String iconPath) {
        this.labels.addElement(label);
        // A failed load stores null, and rowHeight and drawContent skip null icons.
        this.icons.addElement(ImageLoader.loadImage(iconPath));
    }

    // the selection is kept: the menus rebuild the same list after a change
    public final void clearItems() {
        this.labels.removeAllElements();
        this.icons.removeAllElements();
    }

    private int rowHeight() {
        // One height serves every row: font height + 8, or the tallest icon + 4 if larger.
        // Example: font 16 gives 24; a 30 px icon raises it to 34.
        int h = Application.font.getHeight() + 8;
        for (int i = 0; i < this.icons.size(); i++) {
            Image icon = (Image) this.icons.elementAt(i);
            if (icon != null && icon.getHeight() + 4 > h)
                h = icon.getHeight() + 4;
        }
        return h;
    }

    private int visibleRows() {
        // At least one row, so the scroll arithmetic holds even when the panel is shorter than a
        // row.
        int rows = this.layoutHeight / this.rowHeight();
        return rows < 1 ? 1 : rows;
    }

    // keeps the selection inside the list and on screen
    public void resetLayout() {
        // On an empty list the selection ends at 0, not -1, because the lower clamp runs after the
        // upper one. Example: 10 items, 4 rows, selection 9 gives firstVisible 6.
        int count = this.labels.size();
        if (this.selectedIndex >= count)
            this.selectedIndex = count - 1;
        if (this.selectedIndex < 0)
            this.selectedIndex = 0;
        int rows = this.visibleRows();
        if (this.selectedIndex < this.firstVisible)
            this.firstVisible = this.selectedIndex;
        if (this.selectedIndex >= this.firstVisible + rows)
            this.firstVisible = this.selectedIndex - rows + 1;
        if (this.firstVisible > count - rows)
            this.firstVisible = count - rows;
        if (this.firstVisible < 0)
            this.firstVisible = 0;
        // Recomputed on every layout, so the arrows disappear once the list fits.
        this.showArrows = count > rows;
    }

    private int listTop() {
        int shown = Math.min(this.labels.size(), this.visibleRows());
        // The shown rows are centred vertically. Example: a 100 px panel with 3 rows of 24 starts
        // (100 - 72) / 2 = 14 px down.
        return this.layoutY + (this.layoutHeight - shown * this.rowHeight()) / 2;
    }

    public void drawContent(Graphics g) {
        int w = Application.screenWidth;
        // The menu icon sits on the overlay bar's vertical centre, 4 px from the right. It is
        // drawn before the panel clip is set, which would cut it off.
        if (this.overlay != null && this.overlayImage != null)
            g.drawImage(this.overlayImage, w - 4,
                    Application.screenHeight - 18 - this.overlay.offsetFromBottom + this.overlay.getHeight() / 2,
                    Graphics.RIGHT | Graphics.VCENTER);
        int rowH = this.rowHeight();
        int right = this.showArrows ? w - GameConstants.arrowWidth : w;
        int y = this.listTop();
        int last = Math.min(this.labels.size(), this.firstVisible + this.visibleRows());
        g.setClip(0, this.layoutY, w, this.layoutHeight);
        for (int i = this.firstVisible; i < last; i++) {
            if (i == this.selectedIndex) {
                g.setColor(0xb01818);
                // The outline is one pixel narrower than the fill because drawRect covers width +
                // 1 pixels, so both end on the same right edge.
                g.fillRect(4, y + 1, right - 8, rowH - 2);
                g.setColor(0xffffff);
                g.drawRect(4, y + 1, right - 9, rowH - 3);
            }
            int x = 12;
            Image icon = (Image) this.icons.elementAt(i);
            if (icon != null) {
                g.drawImage(icon, x, y + rowH / 2, Graphics.LEFT | Graphics.VCENTER);
                // The label follows the icon with an 8 px gap; rows without an icon start their
                // text at x = 12.
                x += icon.getWidth() + 8;
            }
            drawText(g, (String) this.labels.elementAt(i), x, y + rowH / 2, Graphics.LEFT | Graphics.VCENTER, 0);
            y += rowH;
        }
    }

    protected void handleKey(int keyCode) {
    }

    protected void handleGameAction(int keyCode) {
        switch (this.canvas.getGameAction(keyCode)) {
            case Canvas.UP:
                this.moveSelection(-1);
                break;
            case Canvas.DOWN:
                this.moveSelection(1);
                break;
            case Canvas.FIRE:
                this.onPrimaryAction();
                break;
        }
    }

    // one item up or down, wrapping round
    private void moveSelection(int step) {
        // Moving past either end wraps. On an empty list the index goes to -1 or 0, and
        // resetLayout sets it to 0.
        int count = this.labels.size();
        this.selectedIndex += step;
        if (this.selectedIndex < 0)
            this.selectedIndex = count - 1;
        if (this.selectedIndex >= count)
            this.selectedIndex = 0;
        this.resetLayout();
    }

    // on release: the arrows scroll, a row is selected, the selected row is chosen
    public void handlePointerEvent(PointerEvent e) {
        super.handlePointerEvent(e);
        // Only releases inside the panel that the base screen did not consume are handled here.
        if (e.consumed || e.pressed || e.y < this.layoutY || e.y >= this.layoutY + this.layoutHeight)
            return;
        if (this.showArrows && e.x >= Application.screenWidth - GameConstants.arrowWidth) {
            // A tap on the upper half of the arrow strip moves up, on the lower half down.
            this.moveSelection(e.y < this.layoutY + this.layoutHeight / 2 ? -1 : 1);
            return;
        }
        int top = this.listTop();
        if (e.y < top)
            return;
        int index = this.firstVisible + (e.y - top) / this.rowHeight();
        // Taps below the last item or below the last visible row are ignored.
        if (index >= this.labels.size() || index >= this.firstVisible + this.visibleRows())
            return;
        // The first tap selects and a second tap on the same item chooses it. No relayout is
        // needed because the index is already on screen.
        if (index == this.selectedIndex)
            this.onPrimaryAction();
        else
            this.selectedIndex = index;
    }
}
