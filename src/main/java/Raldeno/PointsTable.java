/*
 * Holds a fixed, shared table of eight descending point values.
 */
package Raldeno;

public final class PointsTable
{
    public static final int[] points;
    
    static {
        points = new int[] { 20, 14, 10, 7, 3, 2, 1, 0 };
    }
}
