// The start-up (splash, sound question, main menu), the main menu with help and credits, and quitting.
package Raldeno;

import static Raldeno.MidletHarness.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartAndMenusTest {

    @Test
    public void startShowsSplashThenAsksForSoundThenShowsMainMenu() {
        // The harness measures `splashMillis`; 2900 leaves some slack under the 3 s splash.
        restart();
        assertTrue("the splash shows for its 3 s first", splashMillis >= 2900L);
        assertSame(Application.canvas, Display.getDisplay(Application.midlet).getCurrent());
        // The sound question is held in the canvas's `dialog` field, not shown as a screen, which
        // is why `screen()` is still null.
        AnimatedScreen question = (AnimatedScreen) get(Application.canvas, "dialog");
        assertEquals(text("ID_SOUND_HEADER"), get(question, "title"));
        assertNull("no menu before the answer", screen());
        key(Application.rightSoftKey); // "No": no sound
        MainMenu menu = mainMenu();
        assertFalse(Application.soundManager.isSoundEnabled());
        assertEquals(SoundManager.volumeOff, SoundManager.currentVolume);
        assertEquals(3, Application.canvas.state);
        assertEquals(text("ID_MAIN_MENU"), title(menu));
        // The items are joined with "+". Their order fixes the indices chosen by the other tests:
        // 3 is help, 4 is credits and 5 is quit.
        assertEquals(text("ID_QUICK_START") + "+" + text("GAME_TYPE_CHAMPIONSHIPS") + "+" + text("ID_OPTIONS") + "+"
                + text("ID_HELP") + "+" + text("ID_CREDITS") + "+" + text("ID_QUIT"), shown(menu));
    }

    @Test
    public void mainMenuLeadsToHelpPagesAndCredits() {
        mainMenu();
        HelpMenu help = (HelpMenu) choose(3);
        assertEquals(text("HELP_MENU_CONTROLS") + "+" + text("HELP_MENU_GAME_MODES") + "+" + text("HELP_MENU_OTHERS"),
                shown(help));
        TextScreen page = (TextScreen) choose(0);
        assertEquals(text("HELP_MENU_CONTROLS"), title(page));
        assertTrue(shown(page).length() > 0);
        key(Application.rightSoftKey);
        assertSame(help, screen());
        // Inside help, index 1 opens the game modes list, whose item 3 is the time attack page.
        GameModeMenu modes = (GameModeMenu) choose(1);
        page = (TextScreen) choose(3);
        assertEquals(text("HELP_MENU_TIME_ATTACK"), title(page));
        // FIRE closes a help page just as the right soft key does, returning to the list it came
        // from.
        key(FIRE);
        assertSame(modes, screen());
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof HelpMenu);
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof MainMenu);

        CreditsScreen credits = (CreditsScreen) choose(4);
        assertEquals(text("ID_CREDITS"), title(credits));
        assertTrue(shown(credits).startsWith(flat(text("GAME_TITLE") + "+" + text("GAME_VERSION") + "1.0.0")));
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof MainMenu);
    }

    @Test
    public void aTextKeepsItsLastLineAndATrailingBreakAddsNone() {
        mainMenu();
        // The screen is built directly, with "+" as the line break mark.
        TextScreen screen = new TextScreen(false);
        screen.setWrappedText("Ann+Bob", "+");
        // The part after the last "+" is kept even though no break follows it.
        assertEquals("Ann Bob", shown(screen));
        screen.setWrappedText("Ann+Bob+", "+");
        // A trailing "+" still gives two items, with no empty third one.
        assertEquals(2, ((java.util.Vector) get(screen, "items")).size());
    }

    @Test
    public void quitAsksFirstAndYesEndsTheMidlet() {
        mainMenu();
        QuitScreen quit = (QuitScreen) choose(5);
        assertEquals(flat(text("QUIT_CONFIRM")), shown(quit));
        key(Application.rightSoftKey); // No
        assertTrue(screen() instanceof MainMenu);
        key(Application.rightSoftKey); // the main menu's exit key asks too
        assertTrue(screen() instanceof QuitScreen);

        final Application app = Application.midlet;
        // The setting is flipped so the value saved on quitting differs from what was there
        // before.
        OptionsScreen.vibrationEnabled = !OptionsScreen.vibrationEnabled;
        boolean vibration = OptionsScreen.vibrationEnabled;
        // The key events are sent to the canvas directly, because the Yes key stops the frame
        // loop.
        Application.canvas.keyPressed(Application.leftSoftKey); // Yes: the frame loop stops, so no settle()
        Application.canvas.keyReleased(Application.leftSoftKey);
        // The condition holds once the emulator no longer reports the old midlet as current.
        waitFor(new Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != app;
            }
        });
        assertEquals(Boolean.FALSE, get(app, "running"));
        // The in-memory value is set to the opposite, so only a saved value can bring it back when
        // the settings are loaded.
        OptionsScreen.vibrationEnabled = !vibration;
        OptionsScreen.loadSettings();
        assertEquals("the settings were saved on the way out", vibration, OptionsScreen.vibrationEnabled);
        OptionsScreen.vibrationEnabled = false;
        // A new midlet instance is started, as the final `assertNotSame` confirms.
        launch();
        mainMenu();
        assertNotSame(app, Application.midlet);
    }
}
