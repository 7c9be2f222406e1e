// MidletHarness: runs the real MIDlet Raldeno.Application once per JVM in MicroEmulator without a window (as
// org.microemu.app.Headless does, RMS in memory, the system class loader so the tests see the MIDlet's statics,
// a 360x640 resizable device), presses keys through GameView's own key methods and reads the current screen.
package Raldeno;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

final class MidletHarness {
    static int UP, DOWN, LEFT, RIGHT, FIRE;
    private static boolean started = false;
    private static Common emulator;
    // from the start to the sound question at the last launch
    static long splashMillis;

    interface Condition {
        boolean holds() throws Exception;
    }

    // starts the MIDlet and waits for the sound question (the start-up's first question)
    static synchronized void start() {
        if (started)
            return;
        started = true;
        System.setProperty("java.awt.headless", "true");
        try {
            Field f = Headless.class.getDeclaredField("emulator");
            f.setAccessible(true);
            emulator = (Common) f.get(new Headless());
            emulator.initParams(new Vector(Arrays.asList("--rms", "memory", "--usesystemclassloader",
                    "--resizableDevice", "360", "640", "--propertiesjad", "Raldeno.jad", "Raldeno.Application")),
                    new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                    J2SEDevice.class);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        launch();
    }

    // a new MIDlet instance, as the phone starts it again: the first start-up creates the canvas anew
    static void launch() {
        long t0 = System.currentTimeMillis();
        Application.canvas = null;
        Application.currentGame = null;
        emulator.initMIDlet(true);
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return dialog() instanceof SoundToggle;
            }
        });
        splashMillis = System.currentTimeMillis() - t0;
        UP = Application.canvas.getKeyCode(Canvas.UP);
        DOWN = Application.canvas.getKeyCode(Canvas.DOWN);
        LEFT = Application.canvas.getKeyCode(Canvas.LEFT);
        RIGHT = Application.canvas.getKeyCode(Canvas.RIGHT);
        FIRE = Application.canvas.getKeyCode(Canvas.FIRE);
    }

    // the dialog GameView hands its keys to directly (AnimatedScreen: the sound question), or null
    static Object dialog() throws Exception {
        return field(GameView.class, "dialog").get(Application.canvas);
    }

    // the navigator's current screen
    static Object screen() {
        try {
            return field(InputHandler.class, "screen").get(Application.navigator);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Field field(Class c, String name) throws Exception {
        for (Class k = c; ; k = k.getSuperclass())
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                if (k.getSuperclass() == null)
                    throw e;
            }
    }

    // a field the program holds, private or not
    static Object get(Object o, String name) {
        try {
            return field(o.getClass(), name).get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // the text of a key in the loaded string table; a missing key fails
    static String text(String key) {
        String t = Application.texts.get(OptionsScreen.language, key);
        if ("NO_STRING_FOUND".equals(t))
            throw new AssertionError("no text for " + key);
        return t;
    }

    // the title in the screen's title bar
    static String title(Object screen) {
        return (String) get(get(screen, "overlay"), "text");
    }

    // the labels of a menu (ScrollingMenu) joined by '+', or the text of a text screen with its lines joined
    static String shown(Object screen) {
        boolean menu = screen instanceof ScrollingMenu;
        Vector v = (Vector) get(screen, menu ? "labels" : "items");
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < v.size(); i++)
            b.append(i > 0 ? (menu ? "+" : " ") : "").append(v.elementAt(i));
        return menu ? b.toString() : flat(b.toString());
    }

    // a text as a text screen shows it, without its line breaks
    static String flat(String text) {
        return text.replace('+', ' ').replaceAll("\\s+", " ").trim();
    }

    // moves a menu's highlight to the item with DOWN and chooses it with FIRE
    static Object choose(int index) {
        ScrollingMenu menu = (ScrollingMenu) screen();
        for (int i = 0; menu.selectedIndex != index && i < 20; i++)
            key(DOWN);
        key(FIRE);
        return screen();
    }

    // press and release a key through GameView; once the frame loop runs, wait until it has handled it
    static void key(int keyCode) {
        Application.canvas.keyPressed(keyCode);
        Application.canvas.keyReleased(keyCode);
        if (Application.currentGame != null)
            settle();
    }

    static void keys(int... keyCodes) {
        for (int k : keyCodes)
            key(k);
    }

    // the queued keys are handled and one more frame has run
    static void settle() {
        waitFor(new Condition() {
            public boolean holds() throws Exception {
                return ((Vector) field(GameView.class, "pendingKeyEvents").get(null)).isEmpty();
            }
        });
        final long frame = GameView.frameCount;
        waitFor(new Condition() {
            public boolean holds() {
                return GameView.frameCount > frame + 1;
            }
        });
    }

    static void waitFor(Condition c) {
        long end = System.currentTimeMillis() + 10000L;
        try {
            while (!c.holds()) {
                if (System.currentTimeMillis() > end)
                    throw new AssertionError("timed out waiting");
                Thread.sleep(5L);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // ends the running MIDlet the way the main menu's quit does, and starts it again
    static void restart() {
        start();
        Application.midlet.quit();
        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
        }
        launch();
    }

    // the main menu in the menu state, whatever came before; answers the sound question "no sound" at start-up
    static MainMenu mainMenu() {
        start();
        try {
            if (dialog() instanceof SoundToggle)
                key(Application.rightSoftKey);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        waitFor(new Condition() {
            public boolean holds() {
                return Application.currentGame != null;
            }
        });
        if (!(screen() instanceof MainMenu) || Application.canvas.state != 3)
            Application.midlet.showMainMenu();
        settle();
        return (MainMenu) screen();
    }
}
