/*
 * Shows the standings of a session in which several players race the same level in turn. Each
 * onShow renames the current player with an arrival number and adds it to a static sorted ranking.
 * It then fills parallel name and time vectors up to CareerSelectScreen.playerCount, padding with
 * default entries, and hands them to a ResultsTable. The static editCount counts finished turns;
 * onKey uses it to start the next player's turn or, after the last, to swap the table for a
 * game-over dialog naming the leader. rankings and editCount are static, so they outlive the
 * screen until resetRankings clears them.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * EditPlayersScreen - standings of the players taking turns
 */
public final class EditPlayersScreen implements Screen {
    private ResultsTable table;
    private TextScreen gameOverDialog;
    /**
     * Static, so it gathers the player of every turn since the last reset; sort() orders it with a
     * BestTimeComparator.
     */
    private static SortedVector rankings = new SortedVector(new BestTimeComparator());
    private static Vector names = new Vector();
    private static Vector times = new Vector();
    /**
     * Counts onShow calls since the last reset; onKey compares it with the player count.
     */
    public static int editCount = 0;

    /**
     * Static: reset rankings
     */
    public static void resetRankings() {
        rankings.removeAllElements();
        editCount = 0;
    }

    public final void onShow() {
        String defaultTime = Application.font.convert("...");
        names.removeAllElements();
        times.removeAllElements();

        GameObject player = GameWorld.getPlayer();
        // Append player index to name
        player.setName(player.getName() + Application.font.convert(" " + (rankings.size() + 1)));
        rankings.addElement(player);
        // Sorting after the add makes element 0 the leader that onKey names as winner.
        rankings.sort();

        // Exactly playerCount rows are built; ranked entries past that count are not shown, and
        // missing ones get placeholders.
        for (int i = 0; i < CareerSelectScreen.playerCount; i++) {
            if (i < rankings.size()) {
                GameObject entry = (GameObject) rankings.elementAt(i);
                names.addElement(entry.getName());
                if (entry.isDead()) {
                    times.addElement(Application.texts.get(OptionsScreen.language, "ID_TIME_DISQUALIFIED"));
                } else {
                    times.addElement(RaceScreen.formatTime(entry.totalTime));
                }
            } else {
                // Default player entry
                names.addElement(Application.texts.get(OptionsScreen.language, "EDIT_PLAYERS_DEFAULT_PLAYER") + Application.font.convert(" " + (i + 1)));
                times.addElement(defaultTime);
            }
        }

        CameraController.setMode(5);

        this.table = new ResultsTable();
        this.table.init();
        this.table.setRows(names, times);

        // Incremented after the table is built, so the first turn leaves it at 1.
        editCount++;
    }

    public final void render(Graphics g) {
        if (Application.getWorld().isPaused()) return;

        if (this.table != null) {
            this.table.draw(g);
        }

        if (this.gameOverDialog != null) {
            this.gameOverDialog.draw(g);
        }

        KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, null);
    }

    public final void onKey(int keyCode) {

        if (Application.getWorld().isPaused()) return;

        if (keyCode == Application.leftSoftKey || Canvas.FIRE == Application.canvas.getGameAction(keyCode)) {
            EditPlayersScreen self = this;

            // Example: with 3 players, after the first turn editCount is 1 and the next
            // PlayerReadyScreen gets player number 2.
            if (editCount < CareerSelectScreen.playerCount) {
                // More players to go - let next player race
                Application.getWorld().startLevel(GameWorld.levelIndex);
                Application.getWorld().setCurrentState(new PlayerReadyScreen(GameWorld.levelIndex, editCount + 1));
            } else {
                // All players done - show game over
                if (self.gameOverDialog != null) {
                    Application.getInstance().showMainMenu(); // go back
                    return;
                }

                GameObject winner = (GameObject) rankings.elementAt(0);
                self.gameOverDialog = new TextScreen(false);
                self.gameOverDialog.setOverlay(new MessageBar(
                        Application.texts.get(OptionsScreen.language, "ID_GAMEOVER")));
                self.gameOverDialog.resetLayout();
                self.gameOverDialog.setWrappedText(
                        Application.texts.get(OptionsScreen.language, "ID_HS_CONGRATULATION")
                                + winner.getName() + Application.font.convert("+"), "+");
                self.gameOverDialog.drawSoftKeyBar = true;

                // Clear the table
                self.table = null;
            }
        } else if (keyCode == Application.rightSoftKey) {
            GameWorld.showPauseMenu();
        }
    }

    public final boolean onPointer(int x, int y) {
        // Both soft key areas are tested with the pause image; hit 0 acts as the right soft key
        // and hit 1 as the left.
        int hit = KeyInput.hitTestSoftKeys(x, y, TrackAssets.sbPauseImage, TrackAssets.sbPauseImage);
        if (hit == 0) {
            onKey(Application.rightSoftKey);
        } else if (hit == 1) {
            onKey(Application.leftSoftKey);
        } else {
            return false;
        }
        return true;
    }

    public final void update(float deltaTime) {
        // no-op
    }

    public final void onRecord(SaveRecord record) {
        // no-op
    }

    public final void onHide() {
        // no-op
    }
}
