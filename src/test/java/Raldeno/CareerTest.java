/*
 * Tests the career rules on CareerData's static state. These cover upgrade purchases and their
 * result codes, race rewards from PointsTable, and the run through the races with nextRace. They
 * also cover the round trip of the career and standings through writeState/readState and through
 * the GameState record store. Each test begins with CareerData.clear(), and the @After method
 * clears again, since all of this state is static and would carry over between tests. The last
 * test also backs up and restores the static GameWorld fields and any existing saved game.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

// The career rules on CareerData: money and upgrades, the race rewards,
// the progress through the 17 races, and the save and load of the career with the standings.
public class CareerTest {
    private static final float EPS = 1e-5f;

    @After
    public void freshCareer() {
        CareerData.clear();
    }

    @Test
    public void buyingAnUpgradeNeedsTheMoneyPaysItAndRaisesTheLevelAndStatsUntilNoneIsLeft() {
        CareerData.clear();
        TrackPoint kart = CareerData.getPoint(1);
        float speed = kart.x, handling = kart.y, acceleration = kart.distance, nitro = kart.velocity;
        VertexData first = CareerData.getNextUpgrade(1, 1);
        // One short of the first level's price, so buyUpgrade returns -2 and changes neither the
        // money, the level (-1, none bought) nor the stats.
        CareerData.points = first.count - 1;
        assertEquals(-2, CareerData.buyUpgrade(1, 1));
        assertEquals(first.count - 1, CareerData.points);
        assertEquals(-1, CareerData.getUpgradeLevel(1, 1));
        assertEquals(speed, kart.x, EPS);

        // Exact price: the purchase leaves 0 money and level 0.
        CareerData.points = first.count;
        assertEquals(0, CareerData.buyUpgrade(1, 1));
        assertEquals(0, CareerData.points);
        assertEquals(0, CareerData.getUpgradeLevel(1, 1));
        // the stats PlayerKart drives with are the ones the upgrade raised
        assertSame(kart, CareerData.getPoint(1));
        // statBonus entries 0, 1 and 2 are added to x, y and distance; velocity stays as it was.
        assertEquals(speed + first.statBonus[0], kart.x, EPS);
        assertEquals(handling + first.statBonus[1], kart.y, EPS);
        assertEquals(acceleration + first.statBonus[2], kart.distance, EPS);
        assertEquals(nitro, kart.velocity, EPS);
        assertTrue(first.statBonus[0] + first.statBonus[1] + first.statBonus[2] > 0);
        // the other items and karts are untouched
        assertEquals(-1, CareerData.getUpgradeLevel(1, 0));
        assertEquals(-1, CareerData.getUpgradeLevel(0, 1));

        int levels = CareerData.getUpgrades(1, 1).length;
        // 1000 is taken as enough for every level. Each pass subtracts the next price before
        // buying, and buyUpgrade returns the new level, e.g. 1 then 2.
        int money = CareerData.points = 1000;
        for (int level = 1; level < levels; ++level) {
            money -= CareerData.getNextUpgrade(1, 1).count;
            assertEquals(level, CareerData.buyUpgrade(1, 1));
        }
        assertEquals(money, CareerData.points);
        assertEquals(levels - 1, CareerData.getUpgradeLevel(1, 1));
        assertNull(CareerData.getNextUpgrade(1, 1));
        // With no level left the result is -1 and no money is taken.
        assertEquals(-1, CareerData.buyUpgrade(1, 1));
        assertEquals(money, CareerData.points);
        // PlayerKart indexes 5-entry tables with 1 + level
        assertTrue(levels <= 4);
    }

    @Test
    public void racesPayForThePositionAndTheCareerRunsSeventeenRaces() {
        CareerData.clear();
        // Each finish adds PointsTable.points at the position index.
        CareerData.recordPosition(0);
        CareerData.recordPosition(3);
        CareerData.recordPosition(7);
        assertEquals(PointsTable.points[0] + PointsTable.points[3] + PointsTable.points[7], CareerData.points);

        assertEquals(0, CareerData.getTrack());
        assertTrue(CareerData.qualificationLap);
        for (int race = 0; race < 16; ++race) {
            // isFinished stays false while a next race exists, even with the track finished. After
            // nextRace the index has moved on, the race no longer counts as completed, and
            // qualificationLap is set again.
            CareerData.trackFinished = true;
            assertFalse(CareerData.isFinished());
            CareerData.nextRace();
            assertEquals(race + 1, CareerData.raceIndex);
            assertFalse(CareerData.isRaceCompleted());
            assertTrue(CareerData.qualificationLap);
        }
        // After 16 steps raceIndex is 16, the seventeenth race, and only now does a finished track
        // make the career finished.
        assertFalse(CareerData.hasNextRace());
        assertFalse(CareerData.isFinished());
        CareerData.trackFinished = true;
        assertTrue(CareerData.isFinished());
        // nextRace on the last race leaves the index at 16.
        CareerData.nextRace();
        assertEquals(16, CareerData.raceIndex);

        // After reset the index and money are 0 and the standings list is empty.
        CareerData.reset();
        assertEquals(0, CareerData.raceIndex);
        assertEquals(0, CareerData.points);
        assertEquals(0, GameWorld.entries.size());
    }

    @Test
    public void theCareerWithItsStandingsSurvivesSaveAndLoad() throws Exception {
        CareerData.clear();
        CareerData.points = 500;
        // Two buys put kart 2's item 3 at level 1, and one buy puts kart 0's item 0 at level 0.
        CareerData.buyUpgrade(2, 3);
        CareerData.buyUpgrade(2, 3);
        CareerData.buyUpgrade(0, 0);
        // Two calls give raceIndex 2.
        CareerData.nextRace();
        CareerData.nextRace();
        CareerData.trackIndex = 2;
        CareerData.trackFinished = true;
        CareerData.qualificationLap = false;
        CareerData.playerPosition = 5;
        CareerData.playerIndex = 2;
        CareerData.cupUnlocked[2] = true;
        String[] names = { "Zed", "Ann", "Bob" };
        for (int i = 0; i < names.length; ++i) {
            RankingEntry entry = new RankingEntry();
            entry.riderName = names[i];
            // Standings points are 30, 20 and 10.
            entry.points = 30 - 10 * i;
            GameWorld.entries.addElement(entry);
        }
        // Stats are taken after the upgrades and compared with delta 0, so the loaded values must
        // be exactly those written.
        float[][] stats = new float[4][];
        for (int k = 0; k < 4; ++k) {
            TrackPoint p = CareerData.getPoint(k);
            stats[k] = new float[] { p.x, p.y, p.velocity, p.distance };
        }
        int money = CareerData.points;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CareerData.writeState(new DataOutputStream(bytes));

        CareerData.clear();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        CareerData.readState(in);
        // -1 shows that readState consumed exactly the bytes writeState wrote.
        assertEquals(-1, in.read());
        assertEquals(2, CareerData.raceIndex);
        assertEquals(2, CareerData.trackIndex);
        // The trackFinished set before saving shows up as a completed race.
        assertTrue(CareerData.isRaceCompleted());
        assertFalse(CareerData.qualificationLap);
        assertEquals(5, CareerData.playerPosition);
        assertEquals(2, CareerData.playerIndex);
        assertEquals(money, CareerData.points);
        // After loading, kart 2 is unlocked and kart 3 is not; cupUnlocked[2] was the only flag
        // set.
        assertTrue(CareerData.isKartUnlocked(2));
        assertFalse(CareerData.isKartUnlocked(3));
        assertEquals(1, CareerData.getUpgradeLevel(2, 3));
        assertEquals(0, CareerData.getUpgradeLevel(0, 0));
        assertEquals(-1, CareerData.getUpgradeLevel(2, 0));
        for (int k = 0; k < 4; ++k) {
            TrackPoint p = CareerData.getPoint(k);
            assertEquals(stats[k][0], p.x, 0f);
            assertEquals(stats[k][1], p.y, 0f);
            assertEquals(stats[k][2], p.velocity, 0f);
            assertEquals(stats[k][3], p.distance, 0f);
        }
        // the karts differ in nitro, so the check above covers it too
        assertTrue(CareerData.getPoint(3).velocity > CareerData.getPoint(0).velocity);
        assertEquals(3, GameWorld.entries.size());
        for (int i = 0; i < names.length; ++i) {
            RankingEntry entry = (RankingEntry) GameWorld.entries.elementAt(i);
            assertEquals(names[i], entry.riderName);
            assertEquals(30 - 10 * i, entry.points);
        }
        // the loaded standings take points: the player is found by name
        assertEquals(1, GameWorld.indexOfEntry("Ann"));
    }

    @Test
    public void aSavedGameRestoresTheKartsOnTheTrackAndTheCareer() throws Exception {
        MidletHarness.start();
        byte[] before = null;
        // Backs up record 1 of the GameState store so that a real saved game survives the test.
        if (GameWorld.hasSavedGame()) {
            RecordStore store = RecordStore.openRecordStore("GameState", false);
            before = store.getRecord(1);
            store.closeRecordStore();
        }
        SortedVector objects = GameWorld.objects;
        GameObject player = GameWorld.player;
        Minimap slots = GameWorld.slots;
        try {
            CareerData.clear();
            CareerData.points = 77;
            CareerData.nextRace();
            RankingEntry entry = new RankingEntry();
            entry.riderName = "Me";
            entry.points = 20;
            GameWorld.entries.addElement(entry);
            // Three laps; the rider gets id 3 and priority 17, so the reload can be checked field
            // by field.
            GameWorld.objects = new SortedVector(new RaceOrderComparator(3));
            AiCar rider = new AiCar();
            rider.setName("Rider");
            rider.id = 3;
            rider.priority = 17;
            GameWorld.objects.addElement(rider);
            PlayerKart me = new PlayerKart();
            me.setName("Me");
            GameWorld.objects.addElement(me);
            GameWorld.saveGame();
            assertTrue(GameWorld.hasSavedGame());

            CareerData.clear();
            // Cleared so that loadState has to build the object list itself.
            GameWorld.objects = null;
            GameWorld.loadState();
            assertEquals(2, GameWorld.objects.size());
            GameObject loadedRider = (GameObject) GameWorld.objects.elementAt(0);
            assertTrue(loadedRider instanceof AiCar);
            assertEquals("Rider", loadedRider.getName());
            assertEquals(3, loadedRider.id);
            assertEquals(17, loadedRider.priority);
            // loadState points GameWorld.player at the same PlayerKart it put in the list.
            assertSame(GameWorld.player, GameWorld.objects.elementAt(1));
            assertTrue(GameWorld.player instanceof PlayerKart);
            assertEquals("Me", GameWorld.player.getName());
            assertEquals(77, CareerData.points);
            assertEquals(1, CareerData.raceIndex);
            assertEquals(1, GameWorld.entries.size());
            assertEquals(20, ((RankingEntry) GameWorld.entries.elementAt(0)).points);

            GameWorld.deleteSavedGame();
            assertFalse(GameWorld.hasSavedGame());
        } finally {
            GameWorld.objects = objects;
            GameWorld.player = player;
            GameWorld.slots = slots;
            GameWorld.deleteSavedGame();
            if (before != null) {
                RecordStore store = RecordStore.openRecordStore("GameState", true);
                store.addRecord(before, 0, before.length);
                store.closeRecordStore();
            }
        }
    }
}
