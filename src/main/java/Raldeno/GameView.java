/*
 * Full-screen GameCanvas that serves as the game's drawing surface and input queue. Platform key
 * and pointer callbacks append KeyInput and PointerEvent objects to static FIFO Vectors, which the
 * game drains through pollKeyEvent and pollPointerEvent; while a dialog is set, releases go
 * straight to it instead of being queued. paintFrame refreshes the screen size and frame-rate
 * counters, then draws according to state, or shows a landscape warning whenever the width is not
 * 360. showSplash and showProgress draw loading screens and flush them immediately, and
 * hideNotify/showNotify save, pause and resume the current game.
 */
package Raldeno;

import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameView extends GameCanvas {
    /**
     * True only if the Nokia DeviceControl class can be loaded; paintFrame checks it before
     * calling setLights, so devices without the class never touch it.
     */
    private boolean hasDeviceControl = false;
    /**
     * Queues are static and shared; the oldest event sits at index 0 and is removed when polled.
     */
    private static Vector pendingKeyEvents = new Vector();
    private static Vector pendingPointerEvents = new Vector();
    /**
     * In paintFrame, 3 renders Application.gameWorld and 4 paints Application.world, and other
     * values draw nothing; 4 also reopens the pause menu in showNotify.
     */
    public int state = 3;
    /**
     * fps is the rate from the last frame interval; fpsSum accumulates those rates and frameCount
     * counts frames, so together they give an average.
     */
    public static long fps = 0L;
    public static long fpsSum = 0L;
    public static long frameCount = 0L;
    private static long lastFrameTime = 0L;
    private AnimatedScreen dialog = null;
    private boolean firstShow = true;
    private javax.microedition.lcdui.Graphics cachedGraphics;
    private static Vector landscapeLines = new Vector();

    public GameView() {
        // Passing false keeps keyPressed/keyReleased callbacks active, which the queues depend on.
        super(false);
        super.setFullScreenMode(true);
        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            this.hasDeviceControl = true;
        } catch (ClassNotFoundException e) {
            ;
        }

        Application.height = Application.screenHeight = super.getHeight();
        Application.width = Application.screenWidth = super.getWidth();
        // The GameCanvas buffer's Graphics is fetched once; getClippedGraphics resets its clip to
        // the full screen before each use, because earlier drawing may have narrowed it.
        this.cachedGraphics = super.getGraphics();
    }

    public final javax.microedition.lcdui.Graphics getClippedGraphics() {
        this.cachedGraphics.setClip(0, 0, Application.width, Application.height);
        return this.cachedGraphics;
    }

    public final void setState(int state) {
        this.state = state;
        Application.repaintRequested = true;
    }

    protected final void hideNotify() {
        BluetoothManager btMgr;
        // In mode 4 a Bluetooth peer is sent IntMessage(1), and in mode 3 the game is saved;
        // either way the current game is then paused.
        if (GameModeMenu2.currentMode == 4 && (btMgr = Application.getInstance().getBluetoothManager()) != null)
            btMgr.sendMessage(new IntMessage(1));
        if (GameModeMenu2.currentMode == 3)
            GameWorld.saveGame();
        if (Application.currentGame != null)
            Application.currentGame.pauseGame();
    }

    protected final void showNotify() {
        if (this.state == 4)
            GameWorld.showPauseMenu();
        // firstShow suppresses a resume on the very first showNotify, when nothing has been paused
        // yet.
        if (Application.currentGame != null && !this.firstShow)
            Application.currentGame.resumeGame();
        this.firstShow = false;
    }

    public static KeyInput pollKeyEvent() {
        if (pendingKeyEvents.size() > 0) {
            KeyInput evt = (KeyInput) pendingKeyEvents.elementAt(0);
            pendingKeyEvents.removeElementAt(0);
            return evt;
        }

        return null;
    }

    public static PointerEvent pollPointerEvent() {
        if (pendingPointerEvents.size() > 0) {
            PointerEvent evt = (PointerEvent) pendingPointerEvents.elementAt(0);
            pendingPointerEvents.removeElementAt(0);
            return evt;
        }

        return null;
    }

    /**
     * With a dialog set, releases go only to it; presses are still queued, since keyPressed does
     * not check the dialog.
     */
    public final void keyReleased(int keyCode) {
        if (this.dialog != null)
            this.dialog.onKey(keyCode);
        else
            this.queueKeyEvent(keyCode, false);
    }

    public final void keyPressed(int keyCode) {
        this.queueKeyEvent(keyCode, true);
        KeyEvents.record(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        pendingPointerEvents.addElement(new PointerEvent(x, y, true));
    }

    protected final void pointerDragged(int x, int y) {
        // Drags are queued as pressed events, so consumers see them as presses at the new
        // position.
        pendingPointerEvents.addElement(new PointerEvent(x, y, true));
    }

    protected final void pointerReleased(int x, int y) {
        if (this.dialog != null)
            this.dialog.onPointer(x, y);
        else
            pendingPointerEvents.addElement(new PointerEvent(x, y, false));
    }

    public final void paintFrame() {
        javax.microedition.lcdui.Graphics g = this.getClippedGraphics();

        try {
            Application.width = Application.screenWidth = super.getWidth();
            Application.height = Application.screenHeight = super.getHeight();
            // The first frame only stores a timestamp; later frames compute fps = 1000/elapsed,
            // e.g. 40 ms gives 25. A zero interval is skipped to avoid dividing by zero.
            if (lastFrameTime > 0L) {
                long curTime = System.currentTimeMillis();
                long elapsed = curTime - lastFrameTime;
                lastFrameTime = curTime;
                if (elapsed > 0L) {
                    fps = 1000L / elapsed;
                    fpsSum += fps;
                }
            } else
                lastFrameTime = System.currentTimeMillis();

            ++frameCount;
            // Any width other than 360 gets the warning and returns before game drawing;
            // frameCount has already been incremented for that frame.
            if (Application.width != 360) {
                this.drawLandscapeWarning(g);
                return;
            }

            switch (this.state) {
                case 3:
                    Application.gameWorld.render(g);
                    break;
                case 4:
                    Application.world.paint(g);
            }

            if (!this.hasDeviceControl)
                return;

            // Called every frame with level 100 to keep the backlight at full brightness.
            DeviceControl.setLights(0, 100);
        } catch (Exception ignored) {
        }
    }

    public final void setDialog(AnimatedScreen dialog) {
        this.dialog = dialog;
    }

    private void drawLandscapeWarning(javax.microedition.lcdui.Graphics g) {
        g.setColor(10, 10, 10);
        g.fillRect(0, 0, Application.width, Application.height);
        g.drawString("Landscape mode is not supported", 0, 10, 0);
        // Rewraps the text on every call, using the screen height as the line width.
        landscapeLines = Utils.wrapText(
                Application.texts.get(OptionsScreen.language, "ID_NO_LANDSCAPE"),
                Application.font.convert("+"), Application.height, 0
        );

        int x = super.getHeight() / 2;
        int y = super.getWidth() / 2;
        int lineHeight = Application.font.getHeight();
        javax.microedition.lcdui.Graphics target = this.getClippedGraphics();
        for (int i = 0; i < landscapeLines.size(); ++i)
            BaseScreen.drawText(target,
                    (String) landscapeLines.elementAt(i),
                    x,
                    lineHeight * i + y,
                    Graphics.HCENTER | Graphics.TOP,
                    0);
    }

    public final void showSplash(String titleImg, int bgColor, String loadingText) {
        javax.microedition.lcdui.Graphics g = this.getClippedGraphics();
        if (Application.width != 360) {
            this.drawLandscapeWarning(g);
        } else {
            // A null image name skips loading, and only the background and text are drawn.
            Image titleImage = titleImg == null ? null : ImageLoader.loadImage(titleImg);
            g.setColor(bgColor);
            g.fillRect(0, 0, super.getWidth(), super.getHeight());
            if (titleImage != null)
                g.drawImage(titleImage, super.getWidth() >> 1, super.getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);

            if (loadingText != null)
                BaseScreen.drawText(g, loadingText, Application.width >> 1, 4, Graphics.HCENTER | Graphics.TOP, 0);
        }

        super.flushGraphics();
    }

    public final void showProgress(Image logo, String trackName, float progress) {
        javax.microedition.lcdui.Graphics g = this.getClippedGraphics();
        if (Application.width != 360) {
            this.drawLandscapeWarning(g);
        } else {
            // Tiles the background with one extra column and row beyond the whole-tile count, so
            // partial edges are covered: a 64 px tile on 360 px gives tilesX 5 and draws columns
            // 0..6.
            int tilesX = Application.width / TrackAssets.menuBackgroundImage.getWidth();
            int tilesY = Application.height / TrackAssets.menuBackgroundImage.getHeight();

            for (int x = 0; x <= tilesX + 1; ++x) {
                for (int y = 0; y <= tilesY + 1; ++y)
                    g.drawImage(TrackAssets.menuBackgroundImage,
                            x * TrackAssets.menuBackgroundImage.getWidth(),
                            y * TrackAssets.menuBackgroundImage.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
            }

            int lineHeight = Application.font.getHeight();
            Vector lines = Utils.wrapText(trackName, "+", Application.width, 0);
            if (logo != null) {
                g.drawImage(logo, super.getWidth() >> 1, 0, Graphics.HCENTER | Graphics.TOP);
                g.setColor(-6250336);
                g.drawLine(0, logo.getHeight(), super.getWidth(), logo.getHeight());
                int bgTiles = Application.width / TrackAssets.gradientWhiteImage.getWidth();

                for (int i = 0; i < bgTiles; ++i)
                    g.drawImage(TrackAssets.gradientBlackImage,
                            i * TrackAssets.gradientWhiteImage.getWidth(),
                            logo.getHeight(),
                            Graphics.TOP | Graphics.LEFT);
            }

            // Wrapped track-name lines start two-thirds of the way down the screen.
            int textTop = 2 * (super.getHeight() / 3);
            for (int i = 0; i < lines.size(); ++i)
                BaseScreen.drawText(g, (String) lines.elementAt(i),
                        super.getWidth() >> 1,
                        i * lineHeight + textTop,
                        Graphics.HCENTER | Graphics.TOP,
                        0);
            int barHeight = TrackAssets.loadingBarFill.getHeight();
            g.setColor(0);
            g.fillRect(0, super.getHeight() - barHeight - 4, super.getWidth(), barHeight + 4);

            // progress is a fraction of the width, and the bar fill image is stamped once per
            // pixel column: 0.5 at 360 px draws 180 copies.
            for (int x = 0; x < (int) (super.getWidth() * progress); ++x)
                g.drawImage(TrackAssets.loadingBarFill, x, super.getHeight() - 2,
                        Graphics.BOTTOM | Graphics.LEFT);

            g.setColor(-6250336);
            g.drawLine(0, super.getHeight() - barHeight - 5, super.getWidth(),
                    super.getHeight() - barHeight - 5);
            BaseScreen.drawText(g,
                    Application.texts.get(OptionsScreen.language, "ID_GAME_LOADING"),
                    super.getWidth() >> 1,
                    super.getHeight() - 3,
                    Graphics.HCENTER | Graphics.BOTTOM,
                    2);
            // The qualification label is shown above the bar only in mode 3 while
            // CareerData.qualificationLap is set.
            if (GameModeMenu2.currentMode == 3 && CareerData.qualificationLap)
                BaseScreen.drawText(g,
                        Application.texts.get(OptionsScreen.language, "ID_QUALIFICATION_LAP"),
                        super.getWidth() >> 1,
                        super.getHeight() - 3 * TrackAssets.loadingBarFill.getHeight() / 2,
                        Graphics.HCENTER | Graphics.BOTTOM,
                        2);
        }

        super.flushGraphics();
    }

    private void queueKeyEvent(int code, boolean pressed) {
        pendingKeyEvents.addElement(new KeyInput(this, code, pressed));
    }

    /**
     * Drops any queued events that have not been polled yet.
     */
    public static void clearKeyEvents() {
        pendingKeyEvents.removeAllElements();
    }

    public static void clearPointerEvents() {
        pendingPointerEvents.removeAllElements();
    }
}
