// GameFont: the game's fonts. Each font index draws with the MIDP system font in its own
// colour: 0 the main font (kimberly.fte), 1-4 the small red, grey, white and blue fonts (GameConstants), so
// Application.font = get(0) and Application.smallFont = get(2). The .fte bitmap fonts are not read.
// Text is plain Unicode: convert hands its text back unchanged and mapChar returns the code unit.
package Raldeno;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GameFont {
    /**
     * One colour per font index, 0-4. get() with any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] colors = { 0xFFFFFF, 0xFF4040, 0xC0C0C0, 0xFFFFFF, 0x60A0FF };
    private static final GameFont[] fonts = { new GameFont(0), new GameFont(1), new GameFont(2),
            new GameFont(3), new GameFont(4) };
    private final int index;
    private Font systemFont = null;

    private GameFont(int index) {
        this.index = index;
    }

    public static GameFont get(int index) {
        return fonts[index];
    }

    // the system font is fetched on first use, so the fonts exist before the display does
    private Font font() {
        if (this.systemFont == null) {
            // Font 0 is bold and large; every other index shares plain medium.
            if (this.index == 0)
                this.systemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
            else
                this.systemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        }
        return this.systemFont;
    }

    public final int getHeight() {
        return this.font().getHeight();
    }

    public final int getTextWidth(String s) {
        return this.font().stringWidth(s);
    }

    // anchor as in MIDP, VCENTER included; 0 means TOP|LEFT
    public final void drawText(Graphics g, String s, int x, int y, int anchor) {
        Font f = this.font();
        // The anchor is applied by hand and the string is then drawn TOP|LEFT. Example: HCENTER
        // with a 40 px wide string at x = 100 draws from x = 80.
        if ((anchor & Graphics.HCENTER) != 0)
            x -= f.stringWidth(s) / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= f.stringWidth(s);
        if ((anchor & Graphics.VCENTER) != 0)
            y -= f.getHeight() / 2;
        else if ((anchor & Graphics.BOTTOM) != 0)
            y -= f.getHeight();
        else if ((anchor & Graphics.BASELINE) != 0)
            y -= f.getBaselinePosition();
        // The caller's colour and font are restored, so drawing text leaves the Graphics state as
        // it found it.
        int oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setColor(colors[this.index]);
        g.setFont(f);
        g.drawString(s, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public final void drawNumber(Graphics g, int value, int x, int y) {
        this.drawNumber(g, value, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public final void drawNumber(Graphics g, int value, int x, int y, int anchor) {
        this.drawText(g, Integer.toString(value), x, y, anchor);
    }

    // plain text is what the fonts draw, so the text is handed back as it is
    public final String convert(String s) {
        return s;
    }

    /**
     * The cast keeps the low 16 bits, so codes above 0xFFFF come back truncated.
     */
    public final char mapChar(int code) {
        return (char) code;
    }
}
