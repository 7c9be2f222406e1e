// Application: the MIDlet that runs Raldeno. It holds the shared objects, starts up (display, settings,
// fonts, texts, splash, assets, sound question, main menu), runs the frame loop and owns the flows between
// menus and races.
package Raldeno;

import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

public final class Application extends MIDlet implements Runnable {
    // the running MIDlet
    public static Application midlet = null;
    // the same MIDlet, set once the frame loop runs
    public static Application currentGame = null;

    // the screen size; GameView and AnimatedScreen write both pairs
    public static int width;
    public static int height;
    public static int screenWidth;
    public static int screenHeight;

    public static GameView canvas;

    // the menu navigator, the menu scene and the current race world
    public static InputHandler navigator;
    public static GameScene2 gameWorld;
    public static GameWorld world;

    // the texts in the chosen language
    public static StringTable texts;

    public static GameFont font = GameFont.get(0);
    public static GameFont gearFont = GameFont.get(1);
    public static GameFont smallFont = GameFont.get(2);

    // sound, best times and achievements
    public static SoundManager soundManager;
    public static ResultsStore results;
    public static AchievementsScreen achievements;

    public static RainEffect rain;

    // the Bluetooth peer has paused (IntMessage 1) or resumed (2)
    public static boolean remotePaused = false;

    public static boolean trailsEnabled = true;
    public static boolean shadowsEnabled = true;
    public static boolean languageCycling = false;
    public static String buildInfo = "";
    public static boolean repaintRequested = false;

    // the soft keys of MicroEmulator 2.0.4's default device (SOFT1 = -6 left, SOFT2 = -7 right)
    public static final int leftSoftKey = -6;
    public static final int rightSoftKey = -7;

    // the key states of this frame (GameCanvas.getKeyStates latches presses, so it is read once a frame)
    private static int keyStates = 0;

    private BluetoothManager bluetoothManager = null;
    private volatile boolean running = true;
    private volatile boolean paused = false;
    private boolean soundAnswered = false;

    public Application() {
        midlet = this;
    }

    public static Application getInstance() {
        return midlet;
    }

    /**
     * startApp runs again after pauseApp; a non-null canvas means start-up already ran, so the
     * game is only resumed.
     */
    protected final void startApp() {
        if (canvas != null) {
            this.resumeGame();
            return;
        }
        canvas = new GameView();
        Display.getDisplay(this).setCurrent(canvas);
        OptionsScreen.loadSettings();
        // The texts must load before the navigator or any screen calls texts.get.
        texts = StringTable.load("/gameTexts.EEE", OptionsScreen.language);
        languageCycling = texts.getLanguageCount() > 1;
        buildInfo = this.readSetting("MIDlet-Version", "");
        soundManager = new SoundManager();
        soundManager.checkMixingSupport();
        navigator = new InputHandler();
        navigator.setCanvas(canvas);
        // The splash timer later calls onSplashFinished, which asks the sound question that run
        // waits for below.
        new SlideshowTimerTask();
        // Assets load on the frame thread, so the splash can paint while they load.
        new Thread(this).start();
    }

    protected final void pauseApp() {
        this.pauseGame();
    }

    protected final void destroyApp(boolean unconditional) {
        this.running = false;
        OptionsScreen.saveSettings();
        soundManager.handleEvent(16, null);
    }

    // the main menu's quit confirmation
    public final void quit() {
        // notifyDestroyed does not call destroyApp, so the settings are saved and the loop stopped
        // first.
        this.destroyApp(true);
        this.notifyDestroyed();
    }

    // loads the assets while the splash shows, waits for the sound answer, then runs the frames
    public final void run() {
        TrackAssets.loadAssets();
        results = new ResultsStore();
        results.resetResults();
        results.loadResults();
        achievements = new AchievementsScreen();
        achievements.load();
        rain = new RainEffect();
        rain.count = 50;
        rain.xs = new int[rain.count];
        rain.ys = new int[rain.count];
        rain.random = new Random();
        for (int i = 0; i < rain.count; ++i) {
            // screenWidth and screenHeight must already be set by the canvas; a zero size throws
            // ArithmeticException here.
            rain.xs[i] = Math.abs(rain.random.nextInt()) % screenWidth;
            rain.ys[i] = Math.abs(rain.random.nextInt()) % screenHeight;
        }
        gameWorld = new GameScene2();
        // The flag is checked under the same monitor that saveSettings uses, so an answer given
        // before this point is not missed. The loop also absorbs interrupts and spurious wakeups.
        synchronized (this) {
            while (!this.soundAnswered) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
        }
        this.showMainMenu();
        // Until this point currentGame is null, so hiding the canvas pauses neither the frames nor
        // the music.
        currentGame = this;

        long last = System.currentTimeMillis();
        while (this.running) {
            long now = System.currentTimeMillis();
            float delta = (float) (now - last) / 1000.0f;
            // last moves on even while paused, so the first frame after a resume gets a small
            // delta rather than the whole pause.
            last = now;
            // The step is capped at 0.1 s, so a stall of 350 ms advances the world by only 0.1 s.
            if (delta > 0.1f)
                delta = 0.1f;
            if (!this.paused) {
                try {
                    keyStates = canvas.getKeyStates();
                    // State 3 is the menus and state 4 a race. In a race the navigator is updated
                    // as well, so popups such as AchievementScreen work over it.
                    if (canvas.state == 3) {
                        gameWorld.update(delta);
                    } else if (canvas.state == 4) {
                        world.update(delta);
                        navigator.update(delta);
                    }
                } catch (Exception e) {
                    Log.log(Log.ERROR, "frame failed: " + e);
                }
                // no backdrop world loads here, so the frame starts from black
                Graphics g = canvas.getClippedGraphics();
                g.setColor(0);
                g.fillRect(0, 0, width, height);
                canvas.paintFrame();
                canvas.flushGraphics();
            }
            // Frames aim at 40 ms, about 25 per second. A 15 ms frame sleeps 25 ms, and an overrun
            // still sleeps 1 ms, so the thread yields.
            long rest = 40L - (System.currentTimeMillis() - now);
            try {
                Thread.sleep(rest > 1L ? rest : 1L);
            } catch (InterruptedException e) {
            }
        }
    }

    // currentGame: GameView pauses the frames and the music when hidden and resumes them when shown
    public final void pauseGame() {
        this.paused = true;
        soundManager.pauseMusic();
    }

    public final void resumeGame() {
        this.paused = false;
        soundManager.resumeMusic();
    }

    // the descriptor's settings (OptionsScreen.loadPreferences), else the default
    public final boolean readSetting(String key, boolean defaultValue) {
        String value = this.getAppProperty(key);
        // Only "true" after trimming, in that case, counts as true; any other value gives false,
        // not the default.
        return value == null ? defaultValue : value.trim().equals("true");
    }

    public final int readSetting(String key, int defaultValue) {
        try {
            // A missing key (null) or a non-number both land in the catch and give the default.
            return Integer.parseInt(this.getAppProperty(key).trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public final String readSetting(String key, String defaultValue) {
        String value = this.getAppProperty(key);
        return value == null ? defaultValue : value;
    }

    // SlideshowTimerTask, after the splash: ask whether to play sound (SoundToggle)
    public final void onSplashFinished() {
        new SoundToggle(texts.get(OptionsScreen.language, "ID_SOUND_HEADER"),
                texts.get(OptionsScreen.language, "ID_SOUND_QUESTION"), 0, "/sound", 0, 0L, this);
    }

    // SoundToggle's answer: save the settings; the start-up goes on to the main menu
    public final void saveSettings() {
        OptionsScreen.saveSettings();
        synchronized (this) {
            // notifyAll runs under the monitor run waits on, after the flag is set.
            this.soundAnswered = true;
            this.notifyAll();
        }
    }

    // back to the menus (state 3) with the given screen; the race world is dropped
    private static void showMenu(BaseScreen screen) {
        // The race world is dropped before the menus take the frames, so state 3 never updates it.
        world = null;
        canvas.setState(3);
        // Pending key and pointer events are cleared, so a press from the race does not act on the
        // new menu.
        GameView.clearKeyEvents();
        GameView.clearPointerEvents();
        navigator.show(screen);
        soundManager.handleEvent(2, null);
        soundManager.handleEvent(0, null);
    }

    public final void showMainMenu() {
        showMenu(new MainMenu());
    }

    // a race on CareerSelectScreen.lastSelected in the current mode (GameModeMenu2.currentMode)
    public final void startRace() {
        // No menu screen is current during a race until a popup is shown.
        navigator.show(null);
        canvas.setState(4);
        world = new GameWorld(CareerSelectScreen.lastSelected);
        world.showTransition();
    }

    // the host loads the race and sends it; the other side waits in the menu for the load request
    public final void startBluetoothGame() {
        if (this.bluetoothManager.isHost())
            this.startRace();
        else
            world = new GameWorld();
    }

    // career: after qualifying back to the hub; after the race save, then the hub
    public static void proceed() {
        showMenu(new CareerScreen());
    }

    public static void continueCareer() {
        // The career is saved before the hub is shown.
        GameWorld.saveGame();
        proceed();
    }

    // the countdown is over: both players run and no steering touch is held
    public static void onRaceStart() {
        remotePaused = false;
        // This clears the touch zones, so a touch held through the countdown does not steer or
        // boost.
        GameWorld.touchTop = GameWorld.touchBottom = GameWorld.touchLeft = GameWorld.touchRight = false;
    }

    // the results service named by netResultsURL has no client in this build: nothing is sent
    public final void sendStartIndex(int startIndex) {
    }

    public static InputHandler getNavigator() {
        return navigator;
    }

    public static GameWorld getWorld() {
        return world;
    }

    // Bluetooth: one manager, or null when there is no session
    public final BluetoothManager getBluetoothManager() {
        return this.bluetoothManager;
    }

    public final void setBluetoothManager(BluetoothManager manager) {
        this.bluetoothManager = manager;
    }

    // both phones hold the names as [host, client]; true on the client
    public static boolean isServer() {
        return !midlet.bluetoothManager.isHost();
    }

    // the text under the loading bar: the name of the track being loaded
    public static String getLoadingStep() {
        // GameWorld.levelIndex must be a valid index into ResultsStore.trackKeys.
        return texts.get(OptionsScreen.language, ResultsStore.trackKeys[GameWorld.levelIndex]);
    }

    public static void vibrate(int duration) {
        if (OptionsScreen.vibrationEnabled)
            Display.getDisplay(midlet).vibrate(duration);
    }

    // held keys: the keys of this frame, or the touch zones the race and the text screens set
    public static boolean isLeftPressed() {
        return (keyStates & GameCanvas.LEFT_PRESSED) != 0 || GameWorld.touchLeft;
    }

    public static boolean isRightPressed() {
        return (keyStates & GameCanvas.RIGHT_PRESSED) != 0 || GameWorld.touchRight;
    }

    public static boolean isUpPressed() {
        return (keyStates & GameCanvas.UP_PRESSED) != 0 || GameWorld.touchTop;
    }

    public static boolean isDownPressed() {
        return (keyStates & GameCanvas.DOWN_PRESSED) != 0 || GameWorld.touchBottom;
    }

    public static boolean isBrakePressed() {
        return isDownPressed();
    }

    public static boolean isBoostPressed() {
        // The top touch zone means both accelerate and boost; UP and FIRE both boost.
        return (keyStates & (GameCanvas.UP_PRESSED | GameCanvas.FIRE_PRESSED)) != 0 || GameWorld.touchTop;
    }

    public static boolean isTouchScreen() {
        return canvas.hasPointerEvents();
    }
}
