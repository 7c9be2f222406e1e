package Raldeno;

// PointerEvent: one queued touch event (press, drag or release) handed from GameView to the screens.
public final class PointerEvent {
    public int x;
    public int y;
    // true for a press or a drag, false for the release
    public boolean pressed;
    // set by BaseScreen.handlePointerEvent when a soft key took the event
    public boolean consumed = false;

    public PointerEvent(int x, int y, boolean pressed) {
        this.x = x;
        this.y = y;
        this.pressed = pressed;
    }
}
