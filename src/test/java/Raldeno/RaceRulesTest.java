/*
 * The checks run on karts and standings built in memory, without the emulator. Two tests replace
 * GameWorld's static objects, entries and capacity. The Before and After pair saves and restores
 * them around every test so the running program's lists are not lost. Fixed inputs check exact
 * orders and point sums, and a seeded random run checks the sort order over many mixed fields.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The race rules: the race order (RaceOrderComparator through SortedVector), the lap and time
// bookkeeping on GameObject and the remote kart, and the championship points (GameWorld.awardPoints).
public class RaceRulesTest {
    private SortedVector savedObjects;
    private SortedVector savedEntries;
    private int savedCapacity;

    @Before
    public void keep() {
        savedObjects = GameWorld.objects;
        savedEntries = GameWorld.entries;
        savedCapacity = GameWorld.capacity;
    }

    @After
    public void restore() {
        GameWorld.objects = savedObjects;
        GameWorld.entries = savedEntries;
        GameWorld.capacity = savedCapacity;
    }

    /**
     * Builds a kart with a given lap, priority and total time. Priority is the track point that
     * breaks ties between running karts on equal laps. The lap is narrowed to a byte.
     */
    private static AiCar kart(String name, int lap, int priority, long totalTime) {
        AiCar kart = new AiCar();
        kart.setName(name);
        kart.lap = (byte) lap;
        kart.priority = priority;
        kart.totalTime = totalTime;
        return kart;
    }

    /**
     * Concatenates the names in list order, e.g. "ABDCEX".
     */
    private static String order(SortedVector karts) {
        StringBuffer names = new StringBuffer();
        for (int i = 0; i < karts.size(); ++i)
            names.append(((GameObject) karts.elementAt(i)).getName());
        return names.toString();
    }

    @Test
    public void raceOrderPutsFinishedByTimeThenRunningByLapsAndTrackPointThenTheDisqualified() {
        // Worked: A (lap 3, 90000) and B (lap 4, 100000) have finished, so A leads on time. D and
        // C are on lap 2 with points 40 and 10, giving D then C. E is on lap 1 and the killed X
        // comes last.
        SortedVector karts = new SortedVector(new RaceOrderComparator(3));
        AiCar dead = kart("X", 3, 50, 80000);
        dead.kill();
        karts.addElement(kart("E", 1, 90, 40000));
        karts.addElement(dead);
        karts.addElement(kart("C", 2, 10, 70000));
        karts.addElement(kart("A", 3, 2, 90000));
        karts.addElement(kart("D", 2, 40, 60000));
        karts.addElement(kart("B", 4, 0, 100000));
        karts.sort();
        // finished (lap >= 3): smaller total time first, whatever the laps beyond; then 2 laps before 1,
        // on equal laps the further track point; the killed kart last although it had the laps
        assertEquals("ABDCEX", order(karts));

        // L and M tie: same lap and point, and their different times count only once a kart has
        // finished. Two killed karts tie as well.
        RaceOrderComparator order = new RaceOrderComparator(3);
        AiCar level1 = kart("L", 2, 7, 1000);
        AiCar level2 = kart("M", 2, 7, 5000);
        assertTrue(order.isGreaterOrEqual(level1, level2));
        assertFalse(order.isGreater(level1, level2));
        AiCar dead2 = kart("Y", 0, 0, 0);
        dead2.kill();
        assertTrue(order.isGreaterOrEqual(dead, dead2));
        assertFalse(order.isGreater(dead, dead2));
        // the lap count is the comparator's own: with 5 laps a 3-lap kart still races
        assertTrue(new RaceOrderComparator(5).isGreater(kart("F", 3, 20, 90000), kart("G", 3, 2, 50000)));
    }

    @Test
    public void sortingAFullFieldLeavesEveryKartAheadOfTheNext() {
        // Seed 7 makes the 200 rounds repeatable. Each round has 1 to 8 karts with laps 0 to 4,
        // points 0 to 3 and times 0 to 3000, with about one in six killed. That gives many ties
        // and mixes of finished, running and dead karts.
        Random random = new Random(7);
        RaceOrderComparator order = new RaceOrderComparator(3);
        for (int round = 0; round < 200; ++round) {
            SortedVector karts = new SortedVector(order);
            int count = 1 + random.nextInt(8);
            for (int i = 0; i < count; ++i) {
                AiCar kart = kart("" + i, random.nextInt(5), random.nextInt(4), 1000 * random.nextInt(4));
                if (random.nextInt(6) == 0)
                    kart.kill();
                karts.addElement(kart);
            }
            karts.sort();
            assertEquals(count, karts.size());
            // Sorted means no kart compares strictly greater than the one before it; ties may sit
            // in either order.
            for (int i = 1; i < count; ++i)
                assertFalse("round " + round + " at " + i,
                        order.isGreater(karts.elementAt(i), karts.elementAt(i - 1)));
        }
    }

    @Test
    public void lapsAddUpTheTotalKeepTheBestLapAndFinishAtTheRaceLength() {
        // capacity acts as the race length: two completed laps finish this kart.
        GameWorld.capacity = 2;
        AiCar kart = new AiCar();
        kart.addTime(30000);
        kart.addTime(5000);
        assertEquals(35000, kart.getTotalTime());
        // Before any lap is completed the best time reads 600000.
        assertEquals(600000, kart.getBestTime());
        // Completing the lap makes its 35000 the best lap; the total stays 35000.
        kart.completeLap();
        assertEquals(1, kart.lap);
        assertEquals(35000, kart.totalTime);
        assertEquals(35000, kart.getBestTime());
        kart.addTime(40000);
        assertEquals(75000, kart.getTotalTime());
        assertFalse(kart.isFinished());
        // The second lap takes 40000, longer than 35000, so the best is unchanged and the total
        // becomes 75000.
        kart.completeLap();
        assertEquals(35000, kart.getBestTime());
        assertEquals(75000, kart.getTotalTime());
        assertTrue(kart.isFinished());

        // backwards over the line before the start: the lap from -1 to 0 is timed but is no best lap
        AiCar reversing = new AiCar();
        reversing.decrementLap();
        assertEquals(-1, reversing.lap);
        reversing.addTime(2000);
        // The lap that crosses from -1 to 0 is added to the total but does not count as a best
        // lap.
        reversing.completeLap();
        assertEquals(0, reversing.lap);
        assertEquals(2000, reversing.getTotalTime());
        assertEquals(600000, reversing.getBestTime());

        // a disqualified kart carries the 999999 that the results show as disqualified
        reversing.kill();
        assertTrue(reversing.isDead());
        assertEquals(999999L, reversing.totalTime);

        // the remote kart counts the laps the peer reports
        KartPhysics remote = new KartPhysics();
        TimestampMessage lap = new TimestampMessage();
        lap.timestamp = 41000;
        remote.readState(lap);
        lap.timestamp = 39000;
        remote.readState(lap);
        lap.timestamp = 45000;
        remote.readState(lap);
        assertEquals(3, remote.lap);
        assertEquals(125000, remote.getTotalTime());
        assertEquals(39000, remote.getBestTime());
    }

    @Test
    public void championshipPointsGoByFinishingOrderAndTheStandingsResort() {
        GameWorld.objects = new SortedVector(new RaceOrderComparator(3));
        GameWorld.entries = new SortedVector(new RankingComparator());
        String[] finish = { "H", "G", "F", "E", "D", "C", "B", "A" };
        // Times rise from H (0) to A (7000), so all have finished and H wins.
        for (int i = 0; i < finish.length; ++i)
            GameWorld.objects.addElement(kart(finish[i], 3, 0, 1000 * i));
        // standings in another order, with points from earlier races
        for (int i = 0; i < finish.length; ++i) {
            // Standings are A 0, B 3, and so on up to H 21, added in the reverse of the finish.
            RankingEntry entry = new RankingEntry();
            entry.riderName = "" + (char) ('A' + i);
            entry.points = 3 * i;
            GameWorld.entries.addElement(entry);
        }
        RankingEntry leader = (RankingEntry) GameWorld.entries.elementAt(0);
        GameWorld.awardPoints();
        // H 21 + 20, G 18 + 14, F 15 + 10, E 12 + 7, D 9 + 3, C 6 + 2, B 3 + 1, A 0 + 0
        int[] expected = { 41, 32, 25, 19, 12, 8, 4, 0 };
        for (int i = 0; i < finish.length; ++i) {
            RankingEntry entry = (RankingEntry) GameWorld.entries.elementAt(i);
            assertEquals(finish[i], entry.riderName);
            assertEquals(expected[i], entry.points);
        }
        // awardPoints re-sorts the existing entry objects by points rather than building new ones.
        assertSame(leader, GameWorld.entries.elementAt(7));

        // resetCounters zeroes every entry's points.
        GameWorld.resetCounters();
        for (int i = 0; i < finish.length; ++i)
            assertEquals(0, ((RankingEntry) GameWorld.entries.elementAt(i)).points);
    }
}
