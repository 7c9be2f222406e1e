package Raldeno;

import java.util.Random;

public class PathData {
    int count;

    int[] xs;

    int[] ys;

    int[] zCoords;

    int timer;

    Random random;
    
    public PathData() {
        this.xs = this.ys = this.zCoords = null;
    }
}
