/*
 * Shows end-of-race results for every rider. onShow raises the time scale in modes 2 and 3 and
 * submits the player's time in modes 1 to 3. Each update rebuilds the rows from GameWorld.objects,
 * keeping only riders that finished all laps or are dead, so the list grows as riders finish.
 * onHide restores the time scale and records achievements from the player's index in GameWorld.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * RaceResultsScreen - shows race results with all racers
 */
public final class RaceResultsScreen implements Screen {
    private ResultsTable resultsTable = null;

    private Vector names = new Vector();
    private Vector times = new Vector();

    public final void onShow() {
        if (GameModeMenu2.currentMode == 3 || GameModeMenu2.currentMode == 2) {
            // Stays at 20 while this screen is shown; onHide sets it back to 1.0.
            GameWorld.timeScale = 20.0F;
        }

        CameraController.setMode(5);

        if (GameModeMenu2.currentMode == 3 || GameModeMenu2.currentMode == 1 || GameModeMenu2.currentMode == 2) {
            Application.results.submit(GameWorld.levelIndex, EnterNameScreen.playerName, GameWorld.getPlayer().totalTime);
        }

        this.resultsTable = new ResultsTable();
        this.resultsTable.init();
    }

    public final void onHide() {
        GameWorld.timeScale = 1.0F;

        // Track player position
        int playerIndex;
        // Indexes 0 to 2 count as a podium; a negative index skips all three awards below.
        if ((playerIndex = GameWorld.indexOfObject(GameWorld.getPlayer())) >= 0 && playerIndex <= 2) {
            Application.achievements.recordPodium(GameWorld.levelIndex, playerIndex);
        }

        if (playerIndex >= 0 && playerIndex <= GameWorld.riderCount) {
            // Points are riderCount minus the index: with riderCount 7 and the player at index 2,
            // 5 points are added; first place gives 7.
            Application.achievements.addPositionPoints(GameWorld.riderCount - playerIndex);
        }

        // Track first place
        if (playerIndex == 0) {
            Application.achievements.recordWin();
        }

        // Achievement 4 is unlocked when the no-collisions flag in AchievementsScreen is set.
        if (AchievementsScreen.noCollisions) {
            Application.achievements.unlock(4);
        }

        // Saved once, after all the updates above.
        Application.achievements.save();
    }

    public final void update(float deltaTime) {
        if (Application.getWorld().isPaused()) return;

        if (this.resultsTable != null) {
            this.resultsTable.update(deltaTime);

            // Clear and rebuild result lists
            this.names.removeAllElements();
            // Both lists are emptied on every update because the set of finished riders can grow
            // between frames.
            this.times.removeAllElements();

            for (int i = 0; i < GameWorld.objects.size(); i++) {
                GameObject entry = (GameObject) GameWorld.objects.elementAt(i);
                // A rider counts as finished once its lap count reaches GameWorld.capacity.
                if (entry.lap >= GameWorld.capacity || entry.isDead()) {
                    this.names.addElement(entry.getName());
                    if (entry.isDead()) {
                        this.times.addElement(Application.texts.get(OptionsScreen.language, "ID_TIME_DISQUALIFIED"));
                    } else {
                        this.times.addElement(RaceScreen.formatTime(entry.totalTime));
                    }
                }
            }

            this.resultsTable.setRows(this.names, this.times);
        }
    }

    public final void onRecord(SaveRecord record) {
        // Only records with id 65 are used; they are read into the opponent's KartPhysics, and all
        // others are ignored.
        if (record.getId() == 65) {
            KartPhysics opponent = GameWorld.getOpponent();
            opponent.readState((TimestampMessage) record);
        }
    }

    public final void render(Graphics g) {
        if (Application.getWorld().isPaused()) return;

        if (this.resultsTable != null) {
            this.resultsTable.draw(g);
            KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, null);
        }
    }

    public final void onKey(int keyCode) {
        if (Application.getWorld().isPaused()) return;

        if (keyCode == Application.leftSoftKey || Canvas.FIRE == Application.canvas.getGameAction(keyCode)) {
            RaceResultsScreen self = this;
            // In mode 3 each confirm turns a page, and only the last page moves on to a new
            // GameScene; other modes go straight to the main menu.
            if (GameModeMenu2.currentMode == 3) {
                if (self.resultsTable.isLastPage()) {
                    Application.getWorld().setCurrentState(new GameScene());
                    return;
                }
                self.resultsTable.nextPage();
                return;
            }
            Application.getInstance().showMainMenu();
        }
    }

    public final boolean onPointer(int x, int y) {
        // Hit 0 maps to the right soft key, which onKey ignores here; hit 1 confirms.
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
}
