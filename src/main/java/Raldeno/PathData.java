package Raldeno;

import java.util.Random;

public final class PathData {
    int count;

    int[] xCoords;

    int[] yCoords;

    int[] zCoords;

    int index;

    Random random;
    
    public PathData() {
        this.xCoords = this.yCoords = this.zCoords = null;
    }
}
