// Quick race (hint, track choice, laps, start), time attack and hot seat set-up.
package Raldeno;

import static Raldeno.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class QuickRaceTest {

    /**
     * Clears the hint's private seen flag through reflection so the hint shows on the next entry.
     */
    private static void hintNotSeen(int hint) throws Exception {
        ((boolean[]) field(HintScreen.class, "hintSeen").get(null))[hint] = false;
    }

    /**
     * Skips the mode's hint when it is shown; a hint dismissed in an earlier test goes straight to
     * track selection.
     */
    private static CareerSelectScreen pastHint() {
        if (screen() instanceof HintScreen)
            key(Application.leftSoftKey);
        return (CareerSelectScreen) screen();
    }

    @Test
    public void quickRaceShowsHintThenTrackChoiceAndStartsTheRace() throws Exception {
        mainMenu();
        hintNotSeen(HintScreen.hintSingleRace);
        // Main menu item 0 is the quick race (mode 2), which opens with its hint.
        HintScreen hint = (HintScreen) choose(0);
        assertEquals(2, GameModeMenu2.currentMode);
        assertEquals(HintScreen.hintSingleRace, get(hint, "hintIndex"));
        key(Application.leftSoftKey); // OK: shown again next time
        assertTrue(screen() instanceof CareerSelectScreen);
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof MainMenu);
        assertTrue(choose(0) instanceof HintScreen);
        key(Application.rightSoftKey); // don't show again
        assertTrue(screen() instanceof CareerSelectScreen);
        key(Application.rightSoftKey);
        CareerSelectScreen tracks = (CareerSelectScreen) choose(0);
        assertEquals(text("ID_TRACK_SELECTION"), title(tracks));
        assertEquals(text("TRACK_ID_5"), get(tracks, "trackName"));

        // a locked track cannot be started
        ResultsStore.trackUnlocked[16] = false;
        // DOWN from index 0 wraps to 16, the last of 17 tracks. The name key for index 16 is
        // TRACK_ID_15 and for index 0 TRACK_ID_5, so names do not follow indexes.
        key(DOWN);
        assertEquals(16, get(tracks, "selectedIndex"));
        assertEquals(text("TRACK_ID_15"), get(tracks, "trackName"));
        // FIRE on a locked track neither changes screen nor leaves state 3.
        key(FIRE);
        assertSame(tracks, screen());
        assertEquals(3, Application.canvas.state);

        // UP steps the index upward: 16 wraps to 0, then goes to 1, shown as "2 / 17".
        key(UP);
        key(UP);
        assertEquals(1, get(tracks, "selectedIndex"));
        assertEquals(text("ID_CAREER_RACE") + " 2 / 17", get(tracks, "raceLabel"));
        // Starting from 3, two RIGHTs stop at 4 and four LEFTs stop at 1. The last RIGHT leaves 2
        // laps.
        CareerSelectScreen.lapCount = 3;
        key(RIGHT);
        key(RIGHT);
        assertEquals(4, CareerSelectScreen.lapCount);
        for (int i = 0; i < 4; i++)
            key(LEFT);
        assertEquals(1, CareerSelectScreen.lapCount);
        key(RIGHT);

        // Starting the race switches to state 4 with no menu screen and a new world.
        // GameWorld.capacity takes the 2 laps.
        key(FIRE);
        assertEquals(4, Application.canvas.state);
        assertNull(screen());
        assertNotNull(Application.world);
        assertEquals(1, CareerSelectScreen.lastSelected);
        assertEquals(1, GameWorld.levelIndex);
        assertEquals(2, GameWorld.capacity);
        assertTrue(get(Application.world, "currentState") instanceof CountdownScreen);
    }

    @Test
    public void timeAttackAndHotSeatSetUp() {
        mainMenu();
        GameModeMenu2 modes = (GameModeMenu2) choose(1);
        // Continue, present only with a save, shifts every game type down by one.
        int first = GameWorld.hasSavedGame() ? 1 : 0;
        assertEquals(text("GAME_TYPE_TIMEATTACK"), ((java.util.Vector) get(modes, "labels")).elementAt(first + 1));
        choose(first + 1);
        assertEquals(1, GameModeMenu2.currentMode);
        CareerSelectScreen tracks = pastHint();
        assertEquals(text("ID_TRACK_SELECTION"), title(tracks));
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof GameModeMenu2);

        // Hot seat (mode 5): LEFT and RIGHT change the player count, floored at 2 and capped at 4,
        // while the lap count stays as it was.
        choose(first + 2);
        assertEquals(5, GameModeMenu2.currentMode);
        tracks = pastHint();
        int laps = CareerSelectScreen.lapCount;
        for (int i = 0; i < 3; i++)
            key(LEFT);
        assertEquals(2, CareerSelectScreen.playerCount);
        for (int i = 0; i < 3; i++)
            key(RIGHT);
        assertEquals(4, CareerSelectScreen.playerCount);
        key(LEFT);
        assertEquals(3, CareerSelectScreen.playerCount);
        assertEquals("players, not laps", laps, CareerSelectScreen.lapCount);
        key(FIRE);
        assertEquals(4, Application.canvas.state);
        assertTrue(get(Application.world, "currentState") instanceof PlayerReadyScreen);
        assertEquals(0, GameWorld.levelIndex);
        // Leaves the race so the next test starts from the menu.
        mainMenu();
    }
}
