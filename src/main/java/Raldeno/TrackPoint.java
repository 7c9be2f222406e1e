/*
 * Mutable track sample holding position, velocity, distance and four slot ids.
 */
package Raldeno;

public final class TrackPoint
{
    public float x;
    public float y;
    public float velocity;
    public float distance;
    public int[] slotIds;
    
    public TrackPoint(final float x, final float y, final float velocity, final float distance) {
        // All four slot ids start at -1 until assigned.
        this.slotIds = new int[] { -1, -1, -1, -1 };
        this.x = x;
        this.y = y;
        this.distance = distance;
        this.velocity = velocity;
    }
}
