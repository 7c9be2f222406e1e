package Raldeno;

// Keys: key code <-> game action of the game canvas, for screens that ask without a canvas of their own.
public final class Keys {

    public static int getGameAction(int keyCode) {
        // Both lookups need Application.canvas to be set and use its key mapping.
        return Application.canvas.getGameAction(keyCode);
    }

    public static int getKeyCode(int gameAction) {
        return Application.canvas.getKeyCode(gameAction);
    }
}
