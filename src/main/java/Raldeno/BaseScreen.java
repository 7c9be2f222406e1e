package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// BaseScreen: base of every menu screen and dialog. It owns the panel at the bottom of the screen (the band
// [height-18-panelHeight, height-18]), its title bar, the scroll arrows and the soft keys, and the static text
// helpers that draw with the fonts (GameFont). InputHandler drives it: setCanvas, resetLayout, update,
// handleKey / handleGameAction / onPrimaryAction / onSecondaryAction / onKeyReleased, handlePointerEvent,
// paintScreen and paintSoftKeys.
public abstract class BaseScreen {
    protected Canvas canvas;
    protected MessageBar overlay = null;
    // look of the panel: 0 plain, 1 list menus, 2 text screens
    protected int backgroundStyle = 0;
    // seconds since the screen was made
    protected float animTime = 0.0F;
    // the area below the title bar; layoutX and offsetX/offsetY are the inner offsets (0)
    protected int layoutX;
    protected int layoutY;
    protected int layoutWidth;
    protected int layoutHeight;
    protected int offsetX;
    protected int offsetY;
    protected boolean showArrows = false;
    // vertical shift of the scroll arrows from the middle of the area
    protected int arrowOffset = 0;
    // paint the bottom soft-key bar too (screens drawn over a running race)
    protected boolean drawSoftKeyBar = false;
    // height of the panel, title bar included
    protected int panelHeight = 160;
    private Image leftIcon = null;
    private Image rightIcon = null;
    private String leftText = null;
    private String rightText = null;

    protected BaseScreen() {
        this.canvas = Application.canvas;
        // This runs before any subclass field initialisers, so it uses panelHeight 160. A subclass
        // that changes panelHeight must then call setOverlay or setCanvas to place the area again.
        this.placeArea();
    }

    // the area: from under the title bar down to the soft-key bar, the full width
    private void placeArea() {
        // Example: screenHeight 320 and panelHeight 160 give bottom 302 and top 142; a 20 px
        // overlay gives layoutY 162 and layoutHeight 140.
        int bottom = Application.screenHeight - 18;
        int top = bottom - this.panelHeight;
        if (this.overlay != null)
            top += this.overlay.getHeight();
        this.layoutY = top;
        this.layoutWidth = Application.screenWidth;
        this.layoutHeight = bottom - top;
        this.layoutX = this.offsetX = this.offsetY = 0;
    }

    public final void setCanvas(Canvas c) {
        // A null canvas falls back to the shared game canvas.
        this.canvas = c != null ? c : Application.canvas;
        this.placeArea();
    }

    public final void setOverlay(MessageBar bar) {
        this.overlay = bar;
        // The overlay takes its height off the top of the area, so the area is placed again.
        this.placeArea();
    }

    public final void setSoftKeyIcons(Image left, Image right) {
        this.leftIcon = left;
        this.rightIcon = right;
    }

    public final void setSoftKeyLabels(String left, String right) {
        this.leftText = left;
        this.rightText = right;
    }

    public final void setArrows(boolean on) {
        this.showArrows = on;
    }

    public void update(float delta) {
        this.animTime += delta;
    }

    public abstract void resetLayout();

    public abstract void drawContent(Graphics g);

    // a key went down (raw key code)
    protected abstract void handleKey(int keyCode);

    // a key other than the soft keys came up (raw key code)
    protected abstract void handleGameAction(int keyCode);

    // left soft key: OK / select
    protected abstract void onPrimaryAction();

    // right soft key: back / cancel
    protected abstract void onSecondaryAction();

    // after handleGameAction, with the game action of the released key
    public void onKeyReleased(int gameAction) {
    }

    // the screen is current again after a screen it opened went back to it
    protected void onEnter() {
    }

    // soft keys by touch: a tap on a key acts when released; presses and drags on a key are used up too
    public void handlePointerEvent(PointerEvent e) {
        // Icons are tested first; labels count only for keys that have no icon.
        int hit = KeyInput.hitTestSoftKeys(e.x, e.y, this.leftIcon, this.rightIcon);
        if (hit < 0)
            hit = this.hitTestLabels(e.x, e.y);
        if (hit < 0)
            return;
        // Presses and drags on a soft key are consumed too, so they don't reach other handlers;
        // only the release acts.
        e.consumed = true;
        if (!e.pressed) {
            if (hit == 1)
                this.onPrimaryAction();
            else
                this.onSecondaryAction();
        }
    }

    // a label drawn without an icon is tapped like an icon: twice its size from the corner; 1 left, 0 right
    private int hitTestLabels(int x, int y) {
        int h = Application.font.getHeight() << 1;
        if (this.rightIcon == null && this.rightText != null && this.rightText.length() > 0) {
            // The right key is tested first, so where the two areas overlap the tap counts as
            // back.
            int w = measureText(this.rightText, 0) << 1;
            if (Utils.isInsideRect(x, y, Application.screenWidth - GameConstants.softKeyMargin - w,
                    Application.screenHeight - h, Application.screenWidth - GameConstants.softKeyMargin,
                    Application.screenHeight))
                return 0;
        }
        if (this.leftIcon == null && this.leftText != null && this.leftText.length() > 0) {
            int w = measureText(this.leftText, 0) << 1;
            if (Utils.isInsideRect(x, y, GameConstants.softKeyMargin, Application.screenHeight - h,
                    GameConstants.softKeyMargin + w, Application.screenHeight))
                return 1;
        }
        return -1;
    }

    // everything but the soft keys: panel, title bar, content, scroll arrows, soft-key bar
    public final void paintScreen(Graphics g) {
        int w = Application.screenWidth;
        int h = Application.screenHeight;
        g.setClip(0, 0, w, h);
        switch (this.backgroundStyle) {
            case 1:
                g.setColor(0x0c1830);
                break;
            case 2:
                g.setColor(0x181818);
                break;
            default:
                g.setColor(0x000000);
        }
        g.fillRect(0, h - 18 - this.panelHeight, w, this.panelHeight);
        if (this.overlay != null)
            this.overlay.paint(g);
        this.drawContent(g);
        // The clip is reset because drawContent may have narrowed it.
        g.setClip(0, 0, w, h);
        if (this.showArrows) {
            int x = w - GameConstants.arrowWidth / 2;
            // The arrows sit 4 px above and below the area's middle, shifted by arrowOffset; each
            // is highlighted while its key or touch zone is held.
            int y = this.layoutY + this.layoutHeight / 2 + this.arrowOffset;
            g.drawImage(Application.isUpPressed() ? TrackAssets.scrollUpWImage : TrackAssets.scrollUpImage,
                    x, y - 4, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawImage(Application.isDownPressed() ? TrackAssets.scrollDownWImage : TrackAssets.scrollDownImage,
                    x, y + 4, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.drawSoftKeyBar) {
            g.setColor(0);
            g.fillRect(0, h - 18, w, 18);
            g.drawImage(TrackAssets.footerImage, w / 2, h, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }

    public final void draw(Graphics g) {
        this.paintScreen(g);
    }

    // a soft key shows its icon, or its label when it has no icon
    public final void paintSoftKeys(Graphics g) {
        KeyInput.drawSoftKeyImages(g, this.leftIcon, this.rightIcon);
        KeyInput.drawSoftKeyLabels(g, this.leftIcon == null ? this.leftText : null,
                this.rightIcon == null ? this.rightText : null);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, int font) {
        GameFont.get(font).drawText(g, text, x, y, anchor);
    }

    public static int measureText(String text, int font) {
        return GameFont.get(font).getTextWidth(text);
    }

    // lines one font height apart; the anchor places the whole block
    public static void drawLines(Graphics g, Vector lines, int x, int y, int anchor, int font) {
        int lineHeight = GameFont.get(font).getHeight();
        int total = lineHeight * lines.size();
        if ((anchor & Graphics.VCENTER) != 0)
            y -= total / 2;
        else if ((anchor & Graphics.BOTTOM) != 0)
            y -= total;
        int horizontal = anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT);
        if (horizontal == 0)
            horizontal = Graphics.LEFT;
        for (int i = 0; i < lines.size(); i++)
            drawText(g, (String) lines.elementAt(i), x, y + i * lineHeight, Graphics.TOP | horizontal, font);
    }

    // a time in milliseconds, written as the race clock
    public static void drawNumber(Graphics g, long value, int x, int y, int anchor, int font) {
        drawText(g, RaceScreen.formatTime(value), x, y, anchor, font);
    }
}
