/*
 * Builds career qualifying standings from a made-up field rather than live results. onShow picks a
 * base and a target time by CareerData.raceIndex and spreads the rider times evenly between them.
 * Unless showPlayer is set, it puts the player in the first slot whose generated time the player
 * beats and writes that slot to CareerData.playerPosition. Confirm grants the pole reward when the
 * selected slot is 0, clears the qualifying flag and proceeds.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * RiderListScreen - rider list screen with standings
 */
public final class RiderListScreen implements Screen {
    private ResultsTable table = null;

    /**
     * Added to each base time to make its target, so each generated field spans 3000 ms from first
     * to last.
     */
    private static long penaltyMillis = 3000L;

    private Vector names = new Vector();
    private Vector times = new Vector();

    private int selectedIndex = -1;

    private boolean showPlayer;

    // 17 base times
    private long[] baseTimes = new long[]{
        40500L,
        34000L,
        26000L,
        28500L,
        39000L,
        43000L,
        41000L,
        42000L,
        38000L,
        29000L,
        38000L,
        32000L,
        23000L,
        24000L,
        32000L,
        37000L,
        36000L
    };

    /**
     * Filled in the constructor, one entry per base time.
     */
    private long[] targetTimes = null;

    public RiderListScreen(boolean showPlayer) {
        this.showPlayer = showPlayer;
        this.targetTimes = new long[this.baseTimes.length];
        for (int i = 0; i < this.targetTimes.length; i++) {
            this.targetTimes[i] = this.baseTimes[i] + penaltyMillis;
        }
    }

    public final void onShow() {
        CameraController.setMode(5);

        if (GameModeMenu2.currentMode == 3 || GameModeMenu2.currentMode == 1 || GameModeMenu2.currentMode == 2) {
            // submit score
            Application.results.submit(GameWorld.levelIndex, EnterNameScreen.playerName, GameWorld.getPlayer().totalTime);
        }

        this.table = new ResultsTable();
        this.table.init();

        RiderListScreen self = this;
        // The index wraps modulo 17: raceIndex 18 uses entry 1, with base 34000 and target 37000.
        long baseTime = self.baseTimes[CareerData.raceIndex % 17];
        long targetTime = self.targetTimes[CareerData.raceIndex % 17];
        long playerTime = GameWorld.getPlayer().totalTime;

        boolean found = false;

        // The loop is inclusive, giving riderCount + 1 rows. With riderCount 7 and entry 0, slot 0
        // gets 40500, slot 7 gets 43500 and slot 3 about 41785.
        for (int i = 0; i <= GameWorld.riderCount; i++) {
            float fraction = (float) i / GameWorld.riderCount;
            // Interpolate between baseTime and targetTime
            long time = (long) (targetTime * fraction + baseTime * (1.0f - fraction));
            String name = Application.texts.get(OptionsScreen.language, "RIDER_NAME_" + i);

            // The player takes the first slot with a slower generated time, and that generated
            // rider is dropped, not shifted; found keeps this to one slot.
            if (!self.showPlayer && playerTime < time && !found) {
                // Player's position
                time = playerTime;
                name = EnterNameScreen.playerName;
                CareerData.playerPosition = i;
                self.selectedIndex = i;
                found = true;
            }

            self.names.addElement(name);
            // A time of 0 or 999999 is shown as disqualified instead of formatted.
            if (time == 0L || time == 999999L) {
                self.times.addElement(Application.texts.get(OptionsScreen.language, "ID_TIME_DISQUALIFIED"));
            } else {
                self.times.addElement(RaceScreen.formatTime(time));
            }
        }

        // When the player beat no slot, row 7 is removed and the player is appended last, which
        // needs at least eight rows.
        if (!found) {
            // Replace entry 7 with player, appended at the end
            self.names.removeElementAt(7);
            self.times.removeElementAt(7);
            self.names.addElement(EnterNameScreen.playerName);
            if (playerTime == 0L || playerTime == 999999L) {
                self.times.addElement(Application.texts.get(OptionsScreen.language, "ID_TIME_DISQUALIFIED"));
            } else {
                self.times.addElement(RaceScreen.formatTime(playerTime));
            }
            CareerData.playerPosition = GameWorld.riderCount;
        }

        // With showPlayer the loop never places the player, so the block above always appends
        // them, and the selection is fixed at 7.
        if (self.showPlayer) {
            self.selectedIndex = 7;
        }

        self.table.setRows(self.names, self.times);
    }

    public final void onHide() {
    }

    public final void update(float deltaTime) {
    }

    public final void onRecord(SaveRecord record) {
    }

    public final void render(Graphics g) {
        if (Application.getWorld().isPaused()) return;

        if (this.table != null) {
            this.table.draw(g);
            KeyInput.drawSoftKeyImages(g, TrackAssets.sbOkImage, null);
        }
    }

    public final void onKey(int keyCode) {

        if (Application.getWorld().isPaused()) return;

        if (keyCode == Application.leftSoftKey || Canvas.FIRE == Application.canvas.getGameAction(keyCode)) {
            RiderListScreen self = this;
            // Reaching 0 needs showPlayer false and a player time below slot 0's generated time.
            if (self.selectedIndex == 0) {
                Application.achievements.recordPolePosition(GameWorld.levelIndex);
                // accumulate reward
                CareerData.points += CareerData.winReward;
            }
            CareerData.qualificationLap = false;
            Application.proceed();
        }
    }

    public final boolean onPointer(int x, int y) {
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
