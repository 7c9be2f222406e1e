/*
 * Keeps the entered text in text and draws it centred in a framed box with a blinking cursor.
 * handleKey appends, replaces or deletes the last character, and uses tapKey, tapIndex and tapTime
 * to decide whether a digit key is a repeat tap.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// TextInputBox: a one-line text entry in the panel (the player's name). Letters typed on a keyboard are
// added as they are; the keypad keys 0-9 write letters by multi-tap (a key pressed again within a second
// changes the last letter); the clear key (-8) deletes the last character.
public abstract class TextInputBox extends BaseScreen {
    /**
     * Indexed by keyCode - KEY_NUM0; repeat taps cycle through a string and wrap, e.g. key 2 gives
     * a, b, c, 2, a.
     */
    private static final String[] keyLetters = {" 0", ".-1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    private static final int maxLength = 12;
    protected String text;
    private int tapKey = 0;
    private int tapIndex = 0;
    private long tapTime = 0L;

    public TextInputBox(String initial) {
        this.text = initial != null ? initial : "";
    }

    public void resetLayout() {
    }

    public void drawContent(Graphics g) {
        int w = Application.screenWidth;
        int h = Application.font.getHeight();
        int y = this.layoutY + this.layoutHeight / 2;
        g.setColor(0x000000);
        g.fillRect(16, y - h, w - 32, h << 1);
        g.setColor(0xffffff);
        g.drawRect(16, y - h, w - 33, (h << 1) - 1);
        drawText(g, this.text, w / 2, y, Graphics.HCENTER | Graphics.VCENTER, 0);
        // blinking cursor after the text
        if (((int) (this.animTime * 2.0F) & 1) == 0)
            drawText(g, Application.font.convert("_"), w / 2 + measureText(this.text, 0) / 2 + 1, y,
                    Graphics.LEFT | Graphics.VCENTER, 0);
    }

    protected void handleKey(int keyCode) {
        long now = System.currentTimeMillis();
        if (keyCode == -8) {
            if (this.text.length() > 0)
                this.text = this.text.substring(0, this.text.length() - 1);
            this.tapKey = 0;
        } else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            String letters = keyLetters[keyCode - Canvas.KEY_NUM0];
            // A repeat needs the same key within 1000 ms of the previous key; the length check
            // keeps substring off an empty text.
            if (keyCode == this.tapKey && now - this.tapTime < 1000L && this.text.length() > 0) {
                this.tapIndex = (this.tapIndex + 1) % letters.length();
                this.text = this.text.substring(0, this.text.length() - 1)
                        + Application.font.convert(letters.substring(this.tapIndex, this.tapIndex + 1));
                this.tapKey = keyCode;
            } else if (this.text.length() < maxLength) {
                this.tapIndex = 0;
                this.text = this.text + Application.font.convert(letters.substring(0, 1));
                this.tapKey = keyCode;
            }
        } else if (keyCode == ' ' || keyCode > 0 && (Character.isLowerCase((char) keyCode) || Character.isUpperCase((char) keyCode))) {
            if (this.text.length() < maxLength)
                this.text = this.text + Application.font.convert(String.valueOf((char) keyCode));
            this.tapKey = 0;
        }
        // Updated on every key, handled or not, so the one-second window counts from the most
        // recent key.
        this.tapTime = now;
    }
}
