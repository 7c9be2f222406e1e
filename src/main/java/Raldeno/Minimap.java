/*
 * Draws a small track map around the player. The constructor bounds the x and z of the given
 * vertices and scales them into a 48 by 48 grid; draw instead walks Track's points from the
 * player's track index, 30 segments ahead and 15 behind, turned by the player's angle about a
 * fixed centre, with yellow dots at indexes stored by setMarker and a blinking red dot for the
 * player.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Minimap {
    private int frame;
    private float mapWidth;
    private float mapHeight;
    private int[][] points;
    private int numPoints;
    private int minX;
    private int maxX;
    private int offsetX;
    private float scaleX;
    private int minY;
    private int maxY;
    private int offsetY;
    private float scaleY;
    /**
     * Track indexes to highlight, one per marker id; entries start at 0, so track index 0 matches
     * every marker not yet set.
     */
    private int[] markedPoints;
    private boolean show;

    public Minimap(int numMarked, Vector allPoints) {
        points = null;
        frame = 0;
        mapWidth = 48.0f;
        mapHeight = 48.0f;
        show = true;
        markedPoints = new int[numMarked];
        // Sentinels: any vertex within plus or minus 65535 replaces them on the first pass.
        minY = 65535;
        minX = 65535;
        maxY = -65535;
        maxX = -65535;
        numPoints = allPoints.size();
        points = new int[2][numPoints];
        for (int i = 0; i < numPoints; ++i) {
            Vertex vertex = (Vertex) allPoints.elementAt(i);
            int px = (int) vertex.position[0];
            int pz = (int) vertex.position[2];

            points[0][i] = px;
            points[1][i] = pz;
            if (px < minX) {
                minX = px;
            }
            if (pz < minY) {
                minY = pz;
            }
            if (px > maxX) {
                maxX = px;
            }
            if (pz > maxY) {
                maxY = pz;
            }
        }
        offsetX = -minX;
        offsetY = -minY;
        final int worldWidth = maxX - minX;
        final int worldHeight = maxY - minY;
        // Example: x from -100 to 140 gives width 240 and scaleX 0.2, so x = 20 becomes (20 + 100)
        // * 0.2 = 24. If every x is equal the width is 0, the scale is infinite, and each shifted
        // 0 times infinity casts to 0.
        scaleX = mapWidth / worldWidth;
        scaleY = mapHeight / worldHeight;
        for (int j = 0; j < numPoints; ++j) {
            points[0][j] += offsetX;
            points[1][j] += offsetY;
            points[0][j] = (int) (points[0][j] * scaleX);
            points[1][j] = (int) (points[1][j] * scaleY);
        }
    }

    public final void draw(Graphics g) {
        if (!show) {
            return;
        }
        // The clip is saved here and restored at the end, so nothing in between may return early.
        int savedClipX = g.getClipX();
        int savedClipY = g.getClipY();
        int savedClipW = g.getClipWidth();
        int savedClipH = g.getClipHeight();
        final int mapX = 0, mapY = 50;
        g.drawImage(TrackAssets.map2DBackgroundImage, mapX, mapY,
                    Graphics.LEFT | Graphics.TOP);
        // Clips to the background image inset by 3 pixels on each side so segments stay inside its
        // frame.
        g.setClip(mapX + 3, mapY + 3,
                  TrackAssets.map2DBackgroundImage.getWidth() - 6,
                  TrackAssets.map2DBackgroundImage.getHeight() - 6);
        g.setColor(0xFFFFFF);
        int currentTrackIndex = GameWorld.getPlayer().priority;
        // the track is drawn around this point and rotated about it
        final float center = 32.0f;
        float startX = center;
        float startY = center;

        // Rotation in degrees; the player's angle minus 90 is applied to every segment end about
        // center.
        float rotation = GameWorld.getPlayer().getAngle() - 90F;

        int trackPointsCount = Track.trackPoints.size();
        frame++;
        final int forwardLookAhead = 30;
        // Each step moves by half the world x/z delta between consecutive track points, so this
        // drawing runs at 0.5 pixel per world unit and does not use the constructor's scaling.
        for (int i = currentTrackIndex;
                i < currentTrackIndex + forwardLookAhead; i++) {
            int idx = i;
            // Indexes wrap: a negative i gets one track length added and the modulo folds values
            // past the end, so with 100 points index 100 reads point 0.
            if (i < 0) {
                idx += trackPointsCount;
            }
            Vertex p1 = Track.getTrackPoint(idx % trackPointsCount);
            Vertex p2 = Track.getTrackPoint((idx + 1) % trackPointsCount);
            float endX = startX + (p2.position[0] - p1.position[0]) * 0.5f;
            float endY = startY + (p2.position[2] - p1.position[2]) * 0.5f;
            // Standard 2D rotation of the offset from center by rotation degrees; mapY shifts only
            // y because the map sits at x 0.
            float rotatedX =
                (startX - center) * (float) Math.cos(Math.toRadians(rotation))
                + (startY - center) * (float) Math.sin(Math.toRadians(rotation));
            float rotatedY =
                -(startX - center) * (float) Math.sin(Math.toRadians(rotation))
                + (startY - center) * (float) Math.cos(Math.toRadians(rotation));
            float rotatedEndX =
                (endX - center) * (float) Math.cos(Math.toRadians(rotation))
                + (endY - center) * (float) Math.sin(Math.toRadians(rotation));
            float rotatedEndY =
                -(endX - center) * (float) Math.sin(Math.toRadians(rotation))
                + (endY - center) * (float) Math.cos(Math.toRadians(rotation));
            g.drawLine((int) (center + rotatedX), (int) (center + rotatedY) + mapY,
                       (int) (center + rotatedEndX), (int) (center + rotatedEndY) + mapY);
            // Draws a yellow dot at the segment start whose index matches a marker.
            for (int j = 0; j < markedPoints.length; ++j) {
                if (markedPoints[j] == idx % trackPointsCount) {
                    g.drawImage(TrackAssets.yellowDotImage, (int) (center + rotatedX),
                                (int) (center + rotatedY) + mapY,
                                Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            startX = endX;
            startY = endY;
        }
        startX = center;
        startY = center;
        int i = currentTrackIndex;
        // Walks 15 segments backwards; with 100 points and index 3 it pairs points 3 and 2, 2 and
        // 1, 1 and 0, 0 and 99, then 99 and 98.
        while (i > currentTrackIndex - forwardLookAhead / 2) {
            int idx = i;
            if (i < 0) {
                idx += trackPointsCount;
            }
            Vertex p2 = Track.getTrackPoint(idx % trackPointsCount);
            idx--;
            if (idx < 0) {
                idx += trackPointsCount;
            }
            Vertex p3 = Track.getTrackPoint(idx % trackPointsCount);
            float endX = startX + (p3.position[0] - p2.position[0]) * 0.5f;
            float endY = startY + (p3.position[2] - p2.position[2]) * 0.5f;
            float rotatedX =
                (startX - center) * (float) Math.cos(Math.toRadians(rotation))
                + (startY - center) * (float) Math.sin(Math.toRadians(rotation));
            float rotatedY =
                -(startX - center) * (float) Math.sin(Math.toRadians(rotation))
                + (startY - center) * (float) Math.cos(Math.toRadians(rotation));
            float rotatedEndX =
                (endX - center) * (float) Math.cos(Math.toRadians(rotation))
                + (endY - center) * (float) Math.sin(Math.toRadians(rotation));
            float rotatedEndY =
                -(endX - center) * (float) Math.sin(Math.toRadians(rotation))
                + (endY - center) * (float) Math.cos(Math.toRadians(rotation));
            g.drawLine((int) (center + rotatedX), (int) (center + rotatedY) + mapY,
                       (int) (center + rotatedEndX), (int) (center + rotatedEndY) + mapY);
            for (int k = 0; k < markedPoints.length; ++k) {
                if (markedPoints[k] == idx % trackPointsCount) {
                    g.drawImage(TrackAssets.yellowDotImage, (int) (center + rotatedX),
                                (int) (center + rotatedY) + mapY,
                                Graphics.HCENTER | Graphics.VCENTER);
                }
            }
            startX = endX;
            startY = endY;
            --i;
        }

        // frame / 2 % 4 steps through four red-dot images, changing every second draw.
        g.drawImage(TrackAssets.redDotImages[frame / 2 % 4],
                    (int) (center), (int) (center) + mapY,
                    Graphics.HCENTER | Graphics.VCENTER);
        g.setClip(savedClipX, savedClipY, savedClipW, savedClipH);
    }

    /**
     * Marker ids at or beyond the marker count are ignored.
     */
    public final void setMarker(int markerId, int markedIndex) {
        if (markerId < markedPoints.length) {
            markedPoints[markerId] = markedIndex;
        }
    }
}
