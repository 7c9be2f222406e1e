/*
 * Tests ResultsStore in two ways. The first test fills a store in memory for track 4 only. The
 * `table` helper turns that track's entries into text, so one string compare checks both the order
 * and the contents. The second test starts the midlet so the shared `Application.results` and the
 * static unlock arrays exist. It snapshots those arrays, saves a store, loads it into a fresh one,
 * and puts everything back in `finally`.
 */
package Raldeno;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Vector;

import org.junit.Test;

// The best results per track (ResultsStore): the table order, its size, the refused times, and the
// save and load through RMS with the track and cup unlocks.
public class ResultsStoreTest {
    /**
     * Renders each entry as name=time, joined by spaces. The final trim drops the last space, and
     * an empty vector gives an empty string. For example, two entries give "Cy=72000 Bob=73000".
     */
    private static String table(Vector records) {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < records.size(); ++i) {
            ScoreEntry entry = (ScoreEntry) records.elementAt(i);
            text.append(entry.playerName).append('=').append(entry.timeMillis).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void resultsKeepTheTenFastestInOrderAndRefuseNoTimeAndDisqualified() {
        ResultsStore store = new ResultsStore();
        // A zero time and the 999999 time are both refused with false. Neither is stored, and
        // `getBestTime` on a track with no entries answers 0.
        assertFalse(store.addResult(4, "zero", 0L));
        assertFalse(store.addResult(4, "dq", 999999L));
        assertEquals(0, store.resultsByTrack[4].size());
        assertEquals(0L, store.getBestTime(4));

        store.addResult(4, "a", 60000);
        store.addResult(4, "b", 70000);
        store.addResult(4, "c", 50000);
        // d has the same 60000 as a and ends up after it, so equal times keep the order they were
        // added in.
        store.addResult(4, "d", 60000);
        assertEquals("c=50000 a=60000 d=60000 b=70000", table(store.resultsByTrack[4]));
        assertEquals(50000L, store.getBestTime(4));
        assertEquals(0, store.resultsByTrack[3].size());

        // Twelve results have now been offered, but only ten are kept. n0..n7 are all faster than
        // b's 70000. The top ten are c, a, d and n0..n6, which drops both b and n7, so the tenth
        // entry is n6 at 65006.
        for (int i = 0; i < 8; ++i)
            store.addResult(4, "n" + i, 65000 + i);
        assertEquals(10, store.resultsByTrack[4].size());
        assertEquals(65006, ((ScoreEntry) store.resultsByTrack[4].elementAt(9)).timeMillis);
        // full: a slower time stays out, a faster one pushes the slowest out
        assertFalse(store.addResult(4, "slow", 80000));
        // 40000 goes to the front, n6 falls off the end, and n5 at 65005 becomes the tenth.
        store.addResult(4, "fast", 40000);
        assertEquals(10, store.resultsByTrack[4].size());
        assertEquals("fast=40000 c=50000 a=60000 d=60000 n0=65000 n1=65001 n2=65002 n3=65003 n4=65004 n5=65005",
                table(store.resultsByTrack[4]));
    }

    @Test
    public void resultsAndUnlocksSurviveSaveAndLoad() {
        // Starting the midlet creates `Application.results`, which the `finally` block saves back.
        MidletHarness.start();
        // the start-up has read the stored results (it reads them before the achievements)
        MidletHarness.waitFor(() -> Application.achievements != null);
        // The static unlock arrays are shared by every test. Their copies are written back in
        // `finally`, and `Application.results` is saved again, so later tests find the same
        // unlocks and stored results.
        boolean[] tracks = ResultsStore.trackUnlocked.clone();
        boolean[] cups = ResultsStore.cupUnlocked.clone();
        boolean[] karts = CareerData.cupUnlocked.clone();
        try {
            ResultsStore store = new ResultsStore();
            store.resetResults();
            // Unlocking after track 6 opens track 7, which is asserted later, while track 8 stays
            // locked.
            ResultsStore.unlockNextTrack(6);
            ResultsStore.unlockNextTrack(16);
            ResultsStore.unlockCup(3);
            store.addResult(0, "Ann", 61000);
            // `submit` and `addResult` both end in the same sorted table, so Cy's 72000 comes
            // before Bob's 73000.
            store.submit(16, "Bob", 73000);
            store.addResult(16, "Cy", 72000);
            store.saveResults();
            boolean[] savedTracks = ResultsStore.trackUnlocked.clone();
            boolean[] savedCups = ResultsStore.cupUnlocked.clone();

            ResultsStore loaded = new ResultsStore();
            // The fresh store is reset and every track and cup is unlocked before loading. The
            // later array compares therefore pass only if loading overwrites the unlocks with the
            // saved ones.
            loaded.resetResults();
            ResultsStore.unlockAll();
            loaded.loadResults();
            assertArrayEquals(savedTracks, ResultsStore.trackUnlocked);
            assertArrayEquals(savedCups, ResultsStore.cupUnlocked);
            assertEquals(true, ResultsStore.trackUnlocked[7]);
            assertEquals(false, ResultsStore.trackUnlocked[8]);
            assertEquals(true, ResultsStore.cupUnlocked[3]);
            assertEquals("Ann=61000", table(loaded.resultsByTrack[0]));
            assertEquals("Cy=72000 Bob=73000", table(loaded.resultsByTrack[16]));
            // Tracks 1 to 15 got no results, so they load empty.
            for (int t = 1; t < 16; ++t)
                assertEquals(0, loaded.resultsByTrack[t].size());
        } finally {
            System.arraycopy(tracks, 0, ResultsStore.trackUnlocked, 0, tracks.length);
            System.arraycopy(cups, 0, ResultsStore.cupUnlocked, 0, cups.length);
            System.arraycopy(karts, 0, CareerData.cupUnlocked, 0, karts.length);
            Application.results.saveResults();
        }
    }
}
