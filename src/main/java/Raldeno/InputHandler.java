/*
 * Forwards paint and per-frame update calls to the current screen and feeds it queued input.
 * update resets layout and advances the screen, drains key events from GameView, sending presses,
 * soft-key releases and other releases to different handlers, then drains pointer events.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// ---------------------------------------------------------------------
/*
 * Handle pointer, softkeys etc.
 */
public final class InputHandler {
    private Canvas canvas;
    private BaseScreen screen = null;

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Passing null clears the screen, after which paint and update do nothing; setCanvas should
     * come first, or the screen is given a null canvas.
     */
    public final void show(BaseScreen screen) {
        this.screen = screen;
        if (this.screen != null) {
            this.screen.setCanvas(canvas);
            this.screen.resetLayout();
        }
    }

    public final void paint(Graphics g) {
        if (screen != null) {
            screen.paintScreen(g);
            screen.paintSoftKeys(g);
        }
    }

    public final void update(float delta) {
        if (screen != null) {
            screen.resetLayout();
            screen.update(delta);

            InputHandler _this = this;
            KeyInput keyInput = null;
            // The screen field is re-read after each poll, so a handler that calls show changes
            // the target for later events, and a null screen ends the loop.
            while ((keyInput = GameView.pollKeyEvent()) != null &&
                    _this.screen != null) {
                if (keyInput.pressed) {
                    _this.screen.handleKey(keyInput.keyCode);

                    continue;
                }
                // Releases of the two soft keys map to the screen's primary and secondary actions;
                // any other release goes on below.
                if (keyInput.keyCode == Application.leftSoftKey) {
                    _this.screen.onPrimaryAction();
                    Application.soundManager.handleEvent(12, null);

                    continue;
                }
                if (keyInput.keyCode == Application.rightSoftKey) {
                    _this.screen.onSecondaryAction();
                    Application.soundManager.handleEvent(12, null);

                    continue;
                }

                Application.soundManager.handleEvent(11, null);
                _this.screen.handleGameAction(keyInput.keyCode);

                // getGameAction needs a canvas, so without one the release callback is skipped.
                if (_this.canvas != null && _this.screen != null) {
                    _this.screen.onKeyReleased(_this.canvas.getGameAction(
                                                  keyInput.keyCode));

                }
            }

            PointerEvent pointerEvent;
            _this = this;
            pointerEvent = null;
            while ((pointerEvent = GameView.pollPointerEvent()) != null &&
                    _this.screen != null) {
                _this.screen.handlePointerEvent(pointerEvent);
            }
        }

    }
}
