/*
 * Holds rain particle state: coordinate arrays, which the constructor leaves null, plus a count, a
 * timer and a random source.
 */
package Raldeno;

import java.util.Random;

public final class RainEffect {
    int count;

    int[] xs;

    int[] ys;

    int[] zCoords;

    int timer;

    Random random;
    
    public RainEffect() {
        this.xs = this.ys = this.zCoords = null;
    }
}
