/*
 * Plain mutable record pairing a rider name with a points score.
 */
package Raldeno;

public final class RankingEntry
{
    public int points;
    public String riderName;
}
