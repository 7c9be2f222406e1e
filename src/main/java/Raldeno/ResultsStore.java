/*
 * Keeps a best-time table for each track plus the unlock state of tracks and cups, and saves both
 * as one record in the "BestResults" record store. The unlock flags are static and shared by all
 * instances, while each instance owns 17 result lists, sorted fastest first and capped at ten
 * entries. The saved layout is 17 track flags and 4 cup flags, then for each track an int count
 * followed by that many name, time and record-flag values. loadResults and saveResults must use
 * exactly this order. submit adds a result and saves at once.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ResultsStore {
    public static boolean[] trackUnlocked = new boolean[17];
    public static boolean[] cupUnlocked = new boolean[4];
    /**
     * One key per track slot, 17 in all, matching the length of the other per-track arrays.
     */
    public static final String[] trackKeys = new String[] {
            "TRACK_ID_5", "TRACK_ID_13", "TRACK_ID_16", "TRACK_ID_11", "TRACK_ID_10",
            "TRACK_ID_7", "TRACK_ID_8", "TRACK_ID_3", "TRACK_ID_4", "TRACK_ID_6", "TRACK_ID_2",
            "TRACK_ID_0", "TRACK_ID_1", "TRACK_ID_9", "TRACK_ID_12", "TRACK_ID_14", "TRACK_ID_15"
    };
    public Vector[] resultsByTrack = new Vector[17];

    public static void unlockNextTrack(int trackId) {
        // The bound check means a call for the last track does nothing.
        if (trackId + 1 < trackUnlocked.length)
            trackUnlocked[trackId + 1] = true;

    }

    public final long getBestTime(int track) {
        Vector records = this.resultsByTrack[track];
        // Index 0 holds the fastest time because addResult keeps each list in ascending order; an
        // empty list returns 0.
        if (records.size() > 0) {
            ScoreEntry entry = (ScoreEntry) records.elementAt(0);
            return entry.timeMillis;
        } else
            return 0L;
    }

    public static void unlockCup(int cup) {
        cupUnlocked[cup] = true;
        // Cup unlocks are copied into CareerData so that both arrays stay in step.
        CareerData.cupUnlocked[cup] = true;
    }

    public static void unlockAll() {
        int i;
        for (i = 0; i < 17; ++i)
            trackUnlocked[i] = true;

        for (i = 0; i < 4; ++i) {
            cupUnlocked[i] = true;
            CareerData.cupUnlocked[i] = true;
        }

    }

    public final boolean addResult(int track, String name, long time) {
        // Times of 0 and 999999 are rejected without touching the list.
        if (time == 0L || time == 999999L)
            return false;

        ScoreEntry entry = new ScoreEntry(this);
        entry.playerName = name;
        entry.timeMillis = time;
        Vector records = this.resultsByTrack[track];
        int pos = 0;

        boolean inserted;
        ScoreEntry current;
        // Stops at the first entry that is strictly slower, so an equal time is placed after the
        // existing ones.
        for (inserted = false; pos < records.size(); ++pos) {
            current = (ScoreEntry) records.elementAt(pos);
            if (entry.timeMillis < current.timeMillis) {
                inserted = true;
                break;
            }
        }

        // Example with times 30, 40 and 50: adding 45 stops at index 2 and is inserted there,
        // returning true. Adding 60 runs on to index 3 and is appended only because the list has
        // fewer than ten entries, so it returns false. With ten entries, a time slower than all of
        // them is dropped.
        if (inserted || records.size() < 10)
            records.insertElementAt(entry, pos);

        // Inserting into a full list pushes the slowest entry past ten, and this trims it off.
        if (records.size() > 10)
            records.setSize(10);

        return inserted;
    }

    public final void submit(int track, String name, long time) {
        // The placement result is ignored and the store is saved either way.
        this.addResult(track, name, time);
        this.saveResults();
    }

    public final void resetResults() {
        int i;
        for (i = 0; i < 17; ++i)
            this.resultsByTrack[i] = new Vector();

        // After a reset only tracks 0 to 2 and cups 0 and 1 are open; CareerData.cupUnlocked is
        // left unchanged.
        for (i = 0; i < 17; ++i)
            trackUnlocked[i] = i < 3;

        for (i = 0; i < 4; ++i)
            cupUnlocked[i] = i < 2;

    }

    public final void loadResults() {
        byte[] data = null;
        DataInputStream in = null;

        try {
            RecordStore rs = RecordStore.openRecordStore("BestResults", true);
            // With no saved record, the lists from the constructor and the current static flags
            // stay as they are.
            if (rs != null && rs.getNumRecords() != 0) {
                // Record id 1 is the first record added to a store, which saveResults creates when
                // the store is empty.
                data = rs.getRecord(1);
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                in = new DataInputStream(bais);
                // Unlock flags are read first and results after, the same order that writeUnlocks
                // and the track loop in saveResults use.
                readUnlocks(in);
                this.readResults(in);
            }

            if (rs != null)
                rs.closeRecordStore();
        } catch (RecordStoreException e) {
        } catch (IOException e) {
        }

    }

    private void readResults(DataInputStream in) {
        try {
            for (int t = 0; t < 17; ++t) {
                int count = in.readInt();
                // A fresh list replaces the track's old one before its entries are read. A stream
                // error therefore leaves this track partly filled and later tracks with their
                // previous lists.
                this.resultsByTrack[t] = new Vector();

                for (int i = 0; i < count; ++i) {
                    ScoreEntry entry = new ScoreEntry(this);
                    entry.playerName = in.readUTF();
                    entry.timeMillis = in.readLong();
                    entry.isRecord = in.readBoolean();
                    this.resultsByTrack[t].addElement(entry);
                }
            }
        } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
        }

    }

    public final void resetAndSave() {
        this.resetResults();
        this.saveResults();
    }

    public final void saveResults() {
        RecordStore rs = null;

        try {
            rs = RecordStore.openRecordStore("BestResults", true);
        } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
        }

        if (rs != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(baos);

            try {
                writeUnlocks(out);

                for (int t = 0; t < 17; ++t) {
                    int count = this.resultsByTrack[t].size();
                    out.writeInt(count);

                    for (int i = 0; i < count; ++i) {
                        ScoreEntry entry = (ScoreEntry) this.resultsByTrack[t].elementAt(i);
                        out.writeUTF(entry.playerName);
                        out.writeLong(entry.timeMillis);
                        out.writeBoolean(entry.isRecord);
                    }
                }
            } catch (IOException e) {
                System.out.println(e);
                e.printStackTrace();
            }

            byte[] data = baos.toByteArray();

            try {
                // Overwrites the single record once it exists; otherwise adds it.
                if (rs.getNumRecords() != 0)
                    rs.setRecord(1, data, 0, data.length);
                else
                    rs.addRecord(data, 0, data.length);

                rs.closeRecordStore();
            } catch (RecordStoreException e) {
            }
        }

    }

    private static void readUnlocks(DataInputStream in) throws IOException {
        int i;
        for (i = 0; i < 17; ++i)
            trackUnlocked[i] = in.readBoolean();

        for (i = 0; i < 4; ++i)
            cupUnlocked[i] = in.readBoolean();

    }

    private static void writeUnlocks(DataOutputStream out) throws IOException {
        int i;
        for (i = 0; i < 17; ++i)
            out.writeBoolean(trackUnlocked[i]);

        for (i = 0; i < 4; ++i)
            out.writeBoolean(cupUnlocked[i]);

    }

    /**
     * Empty lists for every track let getBestTime and addResult run before any load.
     */
    public ResultsStore() {
        for (int i = 0; i < 17; ++i)
            this.resultsByTrack[i] = new Vector();

    }
}
