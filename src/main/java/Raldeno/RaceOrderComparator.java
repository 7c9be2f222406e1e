// RaceOrderComparator: the race order of GameWorld.objects for SortedVector (the leader first).
// A disqualified kart is last; karts that finished the given laps rank by total time, ahead of the
// others; the others rank by completed laps, then by the track point they have reached.
package Raldeno;

public final class RaceOrderComparator implements PairComparator
{
    private int laps;

    public RaceOrderComparator(final int laps) {
        this.laps = laps;
    }

    public final boolean isGreater(final Object first, final Object second) {
        return this.compare((GameObject)first, (GameObject)second) > 0;
    }

    public final boolean isGreaterOrEqual(final Object first, final Object second) {
        return this.compare((GameObject)first, (GameObject)second) >= 0;
    }

    // > 0 when first is ahead of second, 0 when level
    private int compare(final GameObject first, final GameObject second) {
        if (first.isDead() || second.isDead()) {
            return (second.isDead() ? 1 : 0) - (first.isDead() ? 1 : 0);
        }
        final boolean firstFinished = first.lap >= this.laps;
        final boolean secondFinished = second.lap >= this.laps;
        if (firstFinished && secondFinished) {
            if (first.totalTime == second.totalTime) {
                return 0;
            }
            return (first.totalTime < second.totalTime) ? 1 : -1;
        }
        if (firstFinished != secondFinished) {
            return firstFinished ? 1 : -1;
        }
        if (first.lap != second.lap) {
            return first.lap - second.lap;
        }
        return first.priority - second.priority;
    }
}
