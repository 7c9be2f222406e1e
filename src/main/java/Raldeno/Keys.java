package Raldeno;

import javax.microedition.lcdui.Canvas;

// Keys: key code <-> game action of the game canvas, for screens that ask without a canvas of their own.
public final class Keys {

    public static int getGameAction(int keyCode) {
        return ((Canvas) Application.canvas).getGameAction(keyCode);
    }

    public static int getKeyCode(int gameAction) {
        return ((Canvas) Application.canvas).getKeyCode(gameAction);
    }
}
