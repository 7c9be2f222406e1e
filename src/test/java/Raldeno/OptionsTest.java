// Options: sound volume, effects, vibration and ghost kart, kept over a restart; resetting all data.
package Raldeno;

import static Raldeno.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class OptionsTest {

    /**
     * The label at index in the current screen's menu, read from its private labels Vector.
     */
    private static String item(int index) {
        return (String) ((Vector) get(screen(), "labels")).elementAt(index);
    }

    @Test
    public void optionsChangeAndAreKeptAfterARestart() {
        mainMenu();
        // Main menu item 2 opens the options.
        OptionsScreen options = (OptionsScreen) choose(2);
        assertEquals(text("ID_OPTIONS"), title(options));
        assertEquals(5, ((Vector) get(options, "labels")).size());
        assertEquals(text("OPTIONS_MORE"), item(4));
        // Up to four FIREs reach volume off from any stored setting, since the volume cycles
        // through four values.
        for (int i = 0; i < 4 && SoundManager.currentVolume != SoundManager.volumeOff; i++)
            key(FIRE);
        assertEquals(text("OPTIONS_SOUND_OFF"), item(0));
        String[] volumes = {"OPTIONS_SOUND_LOW", "OPTIONS_SOUND_MEDIUM", "OPTIONS_SOUND_HIGH", "OPTIONS_SOUND_OFF"};
        int[] levels = {SoundManager.volumeLow, SoundManager.volumeMid, SoundManager.volumeHigh, SoundManager.volumeOff};
        // From off, each FIRE steps low, medium, high and off. Sound is enabled only for the first
        // three, hence i < 3.
        for (int i = 0; i < 4; i++) {
            key(FIRE);
            assertEquals(text(volumes[i]), item(0));
            assertEquals(levels[i], SoundManager.currentVolume);
            assertEquals(i < 3, Application.soundManager.isSoundEnabled());
        }
        // Two steps from off: low, then medium, the value checked after the restart.
        key(FIRE);
        key(FIRE); // medium
        // The expected values are the negations of the current ones, so the test holds whatever an
        // earlier run stored.
        boolean gfx = !OptionsScreen.gfxEnabled, vibration = !OptionsScreen.vibrationEnabled,
                ghost = !OptionsScreen.ghostCarEnabled;
        // Each DOWN and FIRE moves to the next row and toggles it.
        key(DOWN);
        key(FIRE);
        assertEquals(text(gfx ? "OPTIONS_GFX_ON" : "OPTIONS_GFX_OFF"), item(1));
        key(DOWN);
        key(FIRE);
        assertEquals(text(vibration ? "OPTIONS_VIBRATION_ON" : "OPTIONS_VIBRATION_OFF"), item(2));
        key(DOWN);
        key(FIRE);
        assertEquals(text(ghost ? "OPTIONS_GHOST_ON" : "OPTIONS_GHOST_OFF"), item(3));
        assertEquals(gfx, OptionsScreen.gfxEnabled);
        assertEquals(vibration, OptionsScreen.vibrationEnabled);
        assertEquals(ghost, OptionsScreen.ghostCarEnabled);
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof MainMenu);

        // Quitting and relaunching drops the running instance, so the checks below read the stored
        // settings.
        restart();
        // Answering Yes to the sound question keeps the stored volume; mainMenu would answer No
        // instead.
        key(Application.leftSoftKey); // "Yes" to sound keeps the saved volume
        mainMenu();
        assertEquals(SoundManager.volumeMid, SoundManager.currentVolume);
        assertEquals(gfx, OptionsScreen.gfxEnabled);
        assertEquals(vibration, OptionsScreen.vibrationEnabled);
        assertEquals(ghost, OptionsScreen.ghostCarEnabled);
        choose(2);
        assertEquals(text("OPTIONS_SOUND_MEDIUM"), item(0));
        assertEquals(text(ghost ? "OPTIONS_GHOST_ON" : "OPTIONS_GHOST_OFF"), item(3));
    }

    @Test
    public void resetAllDataAsksThenClearsEverything() {
        mainMenu();
        // Each store gets data and is saved, so the reset has something to clear in memory and in
        // storage.
        Application.results.submit(0, "Ann", 51234L);
        ResultsStore.trackUnlocked[5] = true;
        Application.results.saveResults();
        Application.achievements.unlock(3);
        Application.achievements.save();
        OptionsScreen.ghostCarEnabled = false;
        OptionsScreen.saveSettings();
        CareerData.points = 70;
        GameWorld.saveGame();
        assertTrue(GameWorld.hasSavedGame());

        choose(2);
        // Options item 4 opens a screen whose only entry is the reset.
        MoreOptionsScreen more = (MoreOptionsScreen) choose(4);
        assertEquals(text("OPTIONS_RESETAPP_DATA"), shown(more));
        ResetAppMenu reset = (ResetAppMenu) choose(0);
        assertEquals(flat(text("RESET_APPLICATION_TB")), shown(reset));
        // No keeps everything; the best time is checked as proof.
        key(Application.rightSoftKey); // No
        assertTrue(screen() instanceof MoreOptionsScreen);
        assertEquals(51234L, Application.results.getBestTime(0));
        choose(0);
        key(Application.leftSoftKey); // Yes
        assertTrue(screen() instanceof MoreOptionsScreen);

        // A best time of 0 stands for no result. Track 5 is locked again while track 2 stays
        // unlocked.
        assertEquals(0L, Application.results.getBestTime(0));
        assertFalse(ResultsStore.trackUnlocked[5]);
        assertTrue(ResultsStore.trackUnlocked[2]);
        assertFalse(AchievementsScreen.isUnlocked(3));
        // The ghost option returns to true rather than false.
        assertTrue("the descriptor's setting", OptionsScreen.ghostCarEnabled);
        assertEquals(0, CareerData.points);
        assertFalse(GameWorld.hasSavedGame());
        // what is stored is reset too
        Application.results.addResult(0, "Bob", 40000L);
        Application.results.loadResults();
        assertEquals(0L, Application.results.getBestTime(0));
        Application.achievements.unlock(3);
        // load must restore the stored state, so the unlock made in memory just before is lost.
        Application.achievements.load();
        assertFalse(AchievementsScreen.isUnlocked(3));
    }
}
