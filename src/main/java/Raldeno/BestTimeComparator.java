/*
 * Compares GameObject entries by totalTime with the order inverted, so a smaller time counts as
 * "greater".
 */
package Raldeno;

/**
 * Comparator for sorting by best time
 */
public final class BestTimeComparator implements PairComparator {
    /**
     * Strict test: 40 against 55 gives true, but 55 against 55 gives false; arguments that aren't
     * GameObject throw ClassCastException.
     */
    public final boolean isGreater(Object a, Object b) {
        GameObject entryA = (GameObject) a;
        GameObject entryB = (GameObject) b;
        if (entryA.totalTime < entryB.totalTime) {
            return true;
        }
        return false;
    }

    /**
     * Same inverted test, except equal times also return true.
     */
    public final boolean isGreaterOrEqual(Object a, Object b) {
        GameObject entryA = (GameObject) a;
        GameObject entryB = (GameObject) b;
        if (entryA.totalTime <= entryB.totalTime) {
            return true;
        }
        return false;
    }
}
