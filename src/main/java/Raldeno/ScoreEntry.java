/*
 * Holds one saved result: player name, time and record flag.
 */
package Raldeno;

public final class ScoreEntry {
    public String playerName;
    public long timeMillis;
    public boolean isRecord;

    public ScoreEntry(ResultsStore owner) {
        this.isRecord = false;
    }
}
