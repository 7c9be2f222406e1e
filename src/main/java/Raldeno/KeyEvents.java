package Raldeno;

// KeyEvents: the last key pressed on the canvas and when (GameView records every press here).
public final class KeyEvents {
    public static int lastKeyCode = 0;
    public static long lastKeyTime = 0L;

    public static void record(int keyCode) {
        lastKeyCode = keyCode;
        lastKeyTime = System.currentTimeMillis();
    }
}
