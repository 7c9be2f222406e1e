// Records: best results per track, track medals and achievements, reached from the championship menu.
package Raldeno;

import static Raldeno.MidletHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

public class RecordsTest {

    @Test
    public void recordsShowBestResultsMedalsAndAchievements() {
        mainMenu();
        Application.results.resetAndSave();
        Application.results.submit(2, "Ann", 45678L);
        Application.achievements.reset();
        Application.achievements.recordPodium(2, 0); // gold on track 3
        Application.achievements.recordPolePosition(2);
        Application.achievements.unlock(3);

        choose(1);
        // A saved game puts one more entry above the records in the championship menu, so the
        // records are at index 4 with a saved game and 3 without.
        ScoreMenu records = (ScoreMenu) choose(GameWorld.hasSavedGame() ? 4 : 3);
        assertEquals(text("ID_BEST_RESULTS") + "+" + text("ACHIEVEMENTS_TRACK_MEDALS") + "+"
                + text("ACHIEVEMENTS_OTHERS"), shown(records));

        choose(0);
        // A hint screen may come before the best results; the left soft key closes it.
        if (screen() instanceof HintScreen)
            key(Application.leftSoftKey);
        BestResultsScreen best = (BestResultsScreen) screen();
        // The selection starts at track 0, so LEFT wraps round to the last index, 16. The three
        // RIGHT presses then go 16 → 0 → 1 → 2.
        key(LEFT);
        assertEquals("wraps to the last track", 16, get(best, "selectedTrack"));
        keys(RIGHT, RIGHT, RIGHT);
        assertEquals(2, get(best, "selectedTrack"));
        // The stored entry is read directly from the results store, not from what the screen
        // draws.
        ScoreEntry first = (ScoreEntry) Application.results.resultsByTrack[2].elementAt(0);
        assertEquals("Ann", first.playerName);
        assertEquals(45678L, first.timeMillis);
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof ScoreMenu);

        AchievementsScreen2 medals = (AchievementsScreen2) choose(1);
        // RIGHT is pressed until index 2 is selected, with at most 17 presses, so the loop ends
        // even if index 2 is never reached.
        for (int i = 0; i < 17 && (Integer) get(medals, "selectedIndex") != 2; i++)
            key(RIGHT);
        String[] lines = (String[]) get(medals, "statLines");
        // The one podium at place 0 on track index 2 shows as "x 1" on the first line; the second
        // line stays at "x 0".
        assertEquals("x 1", lines[0]);
        assertEquals("x 0", lines[1]);
        assertEquals(1, Application.achievements.getPolePositions(2));
        key(Application.rightSoftKey);

        AchievementsScreen others = (AchievementsScreen) choose(2);
        assertEquals(text("ACHIEVEMENTS_OTHERS"), title(others));
        // The same bounded stepping, here at most 11 presses, reaches achievement 3, the one
        // unlocked above.
        for (int i = 0; i < 11 && (Integer) get(others, "selectedIndex") != 3; i++)
            key(RIGHT);
        assertSame(TrackAssets.achievementImages[0], get(others, "image"));
        assertEquals(flat(text("ACHIEVEMENTS_FULL_RACE_CHAMPION")), flat(String.join(" ", (java.util.Vector) get(others, "lines"))));
        key(RIGHT);
        // The next achievement was never unlocked and shows the other image.
        assertSame("not yet won", TrackAssets.achievementImages[1], get(others, "image"));
        // Each right soft key goes back one level: from the achievements to the records menu, then
        // to the championship menu.
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof ScoreMenu);
        key(Application.rightSoftKey);
        assertTrue(screen() instanceof GameModeMenu2);
    }
}
