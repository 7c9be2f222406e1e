// Championship: a new game with its name entry, the career hub and standings, save and continue, and the
// reset confirmation when a game is saved.
package Raldeno;

import static Raldeno.MidletHarness.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ChampionshipTest {

    private static String cell(Object table, int column, int row) {
        Column c = (Column) ((Vector) get(table, "columns")).elementAt(column);
        return ((TextCell) c.cells.elementAt(row)).text;
    }

    // main menu, championship, a new game up to the name entry
    private static EnterNameScreen newGame() {
        mainMenu();
        choose(1);
        choose(GameWorld.hasSavedGame() ? 1 : 0);
        assertEquals(3, GameModeMenu2.currentMode);
        // The hint appears only while it has not been dismissed for good, so it is skipped only
        // when shown. The left soft key acknowledges it.
        if (screen() instanceof HintScreen)
            key(Application.leftSoftKey);
        return (EnterNameScreen) screen();
    }

    @Test
    public void newChampionshipNeedsANameAndOpensTheHubAndStandings() {
        mainMenu();
        // Deleting the save puts the new game at index 0 in newGame. It also makes the standings
        // start from zero points.
        GameWorld.deleteSavedGame();
        EnterNameScreen.playerName = "Al";
        EnterNameScreen name = newGame();
        assertEquals(text("ID_ENTER_PLAYER_NAME"), title(name));
        assertEquals("the last name is offered", "Al", get(name, "text"));
        // Two deletes empty the two-letter name "Al" that the screen offers.
        keys(Application.rightSoftKey, Application.rightSoftKey); // each deletes a character
        assertEquals("", get(name, "text"));
        // Confirming an empty name brings up EmptyNameScreen instead of the career hub.
        key(Application.leftSoftKey);
        EmptyNameScreen refused = (EmptyNameScreen) screen();
        assertEquals(flat(text("ID_EMPTY_NAME_NOT_ALLOWED")), shown(refused));
        key(Application.rightSoftKey);
        name = (EnterNameScreen) screen();
        // Deleting twice first gives "Ann" whether the entry comes back empty or still holding the
        // two-letter name.
        keys(Application.rightSoftKey, Application.rightSoftKey, 'A', 'n', 'n');
        assertEquals("Ann", get(name, "text"));
        key(Application.leftSoftKey);
        assertEquals("Ann", EnterNameScreen.playerName);

        CareerScreen hub = (CareerScreen) screen();
        assertEquals(text("ID_CAREER_SCREEN_HEADER"), title(hub));
        // The counter shows raceIndex + 1 out of 17, so a fresh career reads "1 / 17".
        assertEquals(text("ID_CAREER_RACE") + " 1 / 17", get(hub, "raceInfoText"));
        assertEquals(text("TRACK_ID_5"), get(hub, "trackNameText"));
        key(RIGHT);
        assertEquals(2, get(hub, "selectedIndex"));
        key(FIRE);
        ChampionshipResultsScreen standings = (ChampionshipResultsScreen) screen();
        assertEquals(text("ID_CHAMPIONSHIPS_RESULTS"), title(standings));
        // Column 1 holds names and column 2 points. The player is row 0 and the AI riders follow
        // from row 1.
        assertEquals("Ann", cell(standings, 1, 0));
        assertEquals("0", cell(standings, 2, 0));
        assertEquals(text("RIDER_NAME_0"), cell(standings, 1, 1));
        // One row per AI rider plus the player's.
        assertEquals(GameWorld.riderCount + 1, ((Column) ((Vector) get(standings, "columns")).elementAt(1)).cells.size());
        // The left soft key returns to the same hub instance, not a new one.
        key(Application.leftSoftKey);
        assertSame(hub, screen());
    }

    @Test
    public void championshipIsSavedContinuedAndResetOnlyAfterConfirmation() {
        mainMenu();
        GameWorld.deleteSavedGame();
        newGame();
        keys('B', 'o');
        key(Application.leftSoftKey);
        assertTrue(screen() instanceof CareerScreen);
        // The career is set directly instead of racing; raceIndex 2 stands for the third race.
        CareerData.points = 45; // earned in the first race
        CareerData.raceIndex = 2;
        // Leaving the hub writes the save, which adds Continue to the mode menu.
        key(Application.rightSoftKey); // back: the game is saved
        GameModeMenu2 modes = (GameModeMenu2) screen();
        assertTrue(GameWorld.hasSavedGame());
        assertEquals(text("ID_CONTINUE"), ((Vector) get(modes, "labels")).elementAt(0));

        // Zeroing the in-memory career proves the values checked next come back from the save.
        CareerData.points = 0;
        CareerData.raceIndex = 0;
        CareerScreen hub = (CareerScreen) choose(0);
        assertEquals(45, CareerData.points);
        // The saved raceIndex 2 shows as "3 / 17".
        assertEquals(text("ID_CAREER_RACE") + " 3 / 17", get(hub, "raceInfoText"));
        assertEquals(text("TRACK_ID_16"), get(hub, "trackNameText"));

        key(Application.rightSoftKey);
        // With a save present, index 1 (new game) asks for confirmation before anything is
        // cleared.
        ResetGameMenu confirm = (ResetGameMenu) choose(1);
        assertEquals(flat(text("RESET_GAME_DATA")), shown(confirm));
        // No goes back to the main menu, not the mode menu, and the loaded points survive.
        key(Application.rightSoftKey); // No
        assertTrue(screen() instanceof MainMenu);
        assertEquals(45, CareerData.points);
        // Main menu item 1, then mode item 1, reaches the same confirmation again.
        choose(1);
        choose(1);
        // Yes clears points and race index and goes straight to name entry.
        key(Application.leftSoftKey); // Yes
        assertTrue(screen() instanceof EnterNameScreen);
        assertEquals(0, CareerData.points);
        assertEquals(0, CareerData.raceIndex);
    }
}
