/*
 * Orders RankingEntry objects by points alone, and the rider name plays no part. Equal points make
 * isGreater false and isGreaterOrEqual true. Any other argument type throws ClassCastException.
 */
package Raldeno;

public final class RankingComparator implements PairComparator
{
    public final boolean isGreater(final Object first, final Object second) {
        if (((RankingEntry)first).points > ((RankingEntry)second).points) {
            return true;
        }
        return false;
    }
    
    public final boolean isGreaterOrEqual(final Object first, final Object second) {
        if (((RankingEntry)first).points >= ((RankingEntry)second).points) {
            return true;
        }
        return false;
    }
}
