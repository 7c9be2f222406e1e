/*
 * Holds a circuit as a ring of segments read from a stream and derives three closed point paths
 * from them: inner and outer lane edges, and a centre path made of their midpoints. The paths are
 * static, so each load replaces them for every user. render tracks which segment the player is on,
 * counts laps when the player wraps through segment 0, marks a window of segments ahead as visible
 * and draws them. findNearestPoint then searches only points of visible segments, and
 * checkCollision and getSegmentProgress test x and z against the edge paths.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;

// Track representation - manages track geometry, segments, and collision detection

public final class Track {
    /**
     * Index of the segment the player was last found in; render updates it each frame.
     */
    private int currentSegment = 0;
    private Vector segments;

    /**
     * Centre path; each Vertex's type holds the index of the segment it came from.
     */
    public static Vector trackPoints = new Vector();

    static Vector innerPoints;
    static Vector outerPoints;

    /**
     * When set, render draws the visible window from farthest to nearest instead of in list order.
     */
    private boolean reverseDraw = true;
    /**
     * Absolute cosine between the last colliding move and the wall it crossed, set by
     * checkCollision.
     */
    private float cornerAngle = 0;

    private static float[] scratchPoint = new float[3];

    static {
        innerPoints = new Vector();
        outerPoints = new Vector();
    }

    public static int getPointCount() {
        return trackPoints.size();
    }

    public final TrackObject getNextSegment(int index) {
        // Wraps, so the segment after the last is segment 0.
        int nextIndex = (index + 1) % segments.size();
        Object segment = segments.elementAt(nextIndex);
        return (TrackObject) segment;
    }

    public final TrackObject getCurrentSegment() {
        return (TrackObject) segments.elementAt(currentSegment);
    }

    public final TrackObject getLayer(int index) {
        return (TrackObject) segments.elementAt(index);
    }

    public static Vertex getTrackPoint(int index) {
        return (Vertex) trackPoints.elementAt(index);
    }

    public final boolean isSegmentActive(int index) {
        Object segment = segments.elementAt(index);
        return ((TrackObject) segment).isVisible();
    }

    public static Track load(DataInputStream input) throws IOException {
        Track track = new Track();
        int segmentCount = input.readInt();
        track.segments = new Vector();

        int i = 0;
        while (i < segmentCount) {
            TrackObject segment = TrackObject.readFrom(input);
            track.segments.addElement(segment);
            i++;
        }

        trackPoints = new Vector();
        innerPoints = new Vector();
        outerPoints = new Vector();
        // Each pass also sets segment.index to that segment's first point in the path, so the
        // outer pass leaves the final values.
        track.buildPath(innerPoints, true);
        track.buildPath(outerPoints, false);
        i = 0;

        // Pairs the i-th inner and outer points, so both paths are expected to hold the same
        // count; the midpoint keeps the inner point's segment index.
        while (i < innerPoints.size()) {
            Vertex innerPt = (Vertex) innerPoints.elementAt(i);
            Vertex outerPt = (Vertex) outerPoints.elementAt(i);
            Vertex midPt = new Vertex(innerPt.type);
            midPt.position[0] = (innerPt.position[0] + outerPt.position[0]) / 2.0f;
            midPt.position[1] = (innerPt.position[1] + outerPt.position[1]) / 2.0f;
            midPt.position[2] = (innerPt.position[2] + outerPt.position[2]) / 2.0f;
            trackPoints.addElement(midPt);
            i++;
        }

        return track;
    }

    private void buildPath(Vector target, boolean leftSide) {
        int i = 0;
        while (i < segments.size()) {
            TrackObject segment = (TrackObject) segments.elementAt(i);
            // Offset of this segment's first point in the path being built; render uses it to look
            // up the centre point.
            segment.index = target.size();
            String nodeName = SceneLoader.getNodeName(segment.type);
            int nodeIndex = TrackAssets.findNodeIndex(nodeName);
            // The object id is the scene node found by the name of the segment's type, and it
            // selects which lane lists are used.
            segment.setObjectId(nodeIndex);

            Vector lane;
            if (!leftSide) {
                lane = (Vector) TrackAssets.rightLanes.elementAt(nodeIndex);
                // A nonzero flag swaps the left and right lanes, and the loop below walks them in
                // reverse.
                if (segment.flags != 0) {
                    lane = (Vector) TrackAssets.leftLanes.elementAt(nodeIndex);
                }
            } else {
                lane = (Vector) TrackAssets.leftLanes.elementAt(nodeIndex);
                if (segment.flags != 0) {
                    lane = (Vector) TrackAssets.rightLanes.elementAt(nodeIndex);
                }
            }

            int j;
            // Each lane's end point is left out: the last one going forward, the first one going
            // in reverse.
            if (segment.flags == 0) {
                for (j = 0; j < lane.size() - 1; j++) {
                    addPathPoint(target, (Vector3) lane.elementAt(j), segment, i);
                }
            } else {
                for (j = lane.size() - 1; j > 0; j--) {
                    addPathPoint(target, (Vector3) lane.elementAt(j), segment, i);
                }
            }
            i++;
        }
    }

    private static void addPathPoint(Vector target, Vector3 point, TrackObject segment, int index) {
        // The lane point is taken at height 0 with w = 1, so the segment transform applies its
        // translation as well as its rotation.
        float[] transformed = new float[4];
        transformed[0] = point.x;
        transformed[1] = 0.0f;
        transformed[2] = point.z;
        transformed[3] = 1.0f;
        segment.getTransform().transform(transformed);
        Vertex v = new Vertex(index);
        v.position[0] = transformed[0];
        v.position[1] = transformed[1];
        v.position[2] = transformed[2];
        target.addElement(v);
    }

    public final int findNearestPoint(float x, float z) {
        int nearestIndex = 0;
        // Point 0 seeds the search whether its segment is visible or not; later points count only
        // when their segment is visible, and squared distances avoid a square root.
        Vertex vertex = (Vertex) trackPoints.elementAt(0);
        float dx = vertex.position[0] - x;
        float dz = vertex.position[2] - z;
        float minDist = dx * dx + dz * dz;

        int i = 1;
        while (i < trackPoints.size()) {
            vertex = (Vertex) trackPoints.elementAt(i);
            if (isSegmentActive(vertex.type)) {
                dx = vertex.position[0] - x;
                dz = vertex.position[2] - z;
                float dist = dx * dx + dz * dz;
                if (dist < minDist) {
                    minDist = dist;
                    nearestIndex = i;
                }
            }
            i++;
        }
        return nearestIndex;
    }

    public final float getCornerAngle() {
        return cornerAngle;
    }

    public static float getSegmentProgress(int segmentIdx, float x, float z) {
        // Distance from the outer-edge line through this point and the next, scaled so 9.5 units
        // map to 1: 4.75 gives 0.5, 19 clamps to 1, and a negative result clamps to 0.
        Vector pts = outerPoints;
        int total = pts.size();
        Vertex v1 = (Vertex) pts.elementAt(segmentIdx);
        Vertex v2 = (Vertex) pts.elementAt((segmentIdx + 1) % total);
        float progress = Utils.distanceToLine(x, z, v1.position[0], v1.position[2], v2.position[0],
                v2.position[2]) / 9.5f;

        if (progress < 0.0f) {
            progress = 0.0f;
        } else if (progress > 1.0f) {
            progress = 1.0f;
        }
        return progress;
    }

    public final boolean checkCollision(float x1, float y1, float x2, float y2, boolean useOuter) {
        // Treats (x1, y1)-(x2, y2) as a move in the x-z plane and tests it against every edge of
        // the chosen path, including the closing edge from the last point to the first.
        Vector pts = useOuter ? outerPoints : innerPoints;
        int total = pts.size();
        int i = 0;
        while (i < total) {
            Vertex v1 = (Vertex) pts.elementAt(i);
            Vertex v2 = (Vertex) pts.elementAt((i + 1) % total);
            if (Utils.segmentsIntersect(x1, y1, x2, y2, v1.position[0], v1.position[2], v2.position[0],
                    v2.position[2])) {
                float dx1 = x2 - x1;
                float dx2 = v2.position[0] - v1.position[0];
                float dz1 = y2 - y1;
                float dz2 = v2.position[2] - v1.position[2];
                float len1 = (float) Math.sqrt(dx1 * dx1 + dz1 * dz1);
                float len2 = (float) Math.sqrt(dx2 * dx2 + dz2 * dz2);
                // Dot of the two unit directions, made positive: 1 when moving along the wall, 0
                // when hitting it head-on; only the first crossing found is used.
                float dot = dx1 / len1 * (dx2 / len2) + dz1 / len1 * (dz2 / len2);
                if (dot < 0.0f) {
                    dot = -dot;
                }
                cornerAngle = dot;
                return true;
            }
            i++;
        }
        return false;
    }

    public static float getDirectionDot(float angle, int pointIdx) {
        Vertex v1 = (Vertex) trackPoints.elementAt(pointIdx);
        Vertex v2 = (Vertex) trackPoints.elementAt((pointIdx + 1) % trackPoints.size());
        float dx = v2.position[0] - v1.position[0];
        float dz = v2.position[2] - v1.position[2];
        float len = (float) Math.sqrt(dx * dx + dz * dz);
        // Dot of the heading in degrees with the unit direction to the next centre point: angle 0
        // against a path along +x gives 1, and angle 180 gives -1.
        return (float) Math.cos(Math.toRadians(angle)) * (dx / len) + (float) Math.sin(Math.toRadians(angle)) * (dz / len);
    }

    private void resetSegments() {
        int i = 0;
        while (i < segments.size()) {
            Object segment = segments.elementAt(i);
            ((TrackObject) segment).setVisible(false);
            i++;
        }
    }

    public final void render(Graphics3D g3d) {
        int total = segments.size();
        GameWorld.getPlayer().copyPosition(scratchPoint);

        TrackObject current = (TrackObject) segments.elementAt(currentSegment);
        // The player's position is tested with pick2 against the current segment first, then the
        // next, then the previous, and finally against every segment.
        boolean found = current.pick2(scratchPoint);

        if (!found) {
            current = getNextSegment(currentSegment);
            if (current.pick2(scratchPoint)) {
                currentSegment = (currentSegment + 1) % total;
                // Wrapping forward onto segment 0 completes a lap.
                if (currentSegment == 0) {
                    GameWorld.getPlayer().finishLap();
                }
                GameWorld.getPlayer().setLayer(currentSegment);
            } else {
                int nextIdx = (currentSegment + 1) % segments.size();
                int prevIdx = (currentSegment - 1 + segments.size()) % segments.size();
                if (((TrackObject) segments.elementAt(nextIdx)).pick2(scratchPoint)) {
                    currentSegment = nextIdx;
                    if (currentSegment == 0) {
                        GameWorld.getPlayer().finishLap();
                    }
                    GameWorld.getPlayer().setLayer(currentSegment);
                } else if (((TrackObject) segments.elementAt(prevIdx)).pick2(scratchPoint)) {
                    // Stepping back from segment 0 to the last segment takes the lap back, so
                    // crossing the line in reverse and then forward again does not count twice.
                    if (currentSegment == 0) {
                        GameWorld.getPlayer().decrementLap();
                    }
                    currentSegment = prevIdx;
                    GameWorld.getPlayer().setLayer(currentSegment);
                } else {
                    // The fallback scan takes the first segment that contains the player; if none
                    // does, currentSegment stays as it was.
                    int idx = 0;
                    while (idx < segments.size()) {
                        TrackObject candidate = (TrackObject) segments.elementAt(idx);
                        if (candidate.pick2(scratchPoint)) {
                            currentSegment = idx;
                            if (currentSegment == 0) {
                                GameWorld.getPlayer().finishLap();
                            }
                            GameWorld.getPlayer().setLayer(currentSegment);
                            System.out.println("Found current track:" + currentSegment + " out of:" + segments.size());
                            break;
                        }
                        idx++;
                    }
                }
            }
        }

        // All segments are hidden first so only the window marked below stays visible.
        resetSegments();

        int segCount = segments.size();
        int startSeg = currentSegment;
        int endSeg = currentSegment + GameConstants.lookAhead;
        // Path index of the segment the player was found in
        int playerSegmentIdx = ((TrackObject) segments.elementAt(currentSegment)).index;
        float[] playerPos = GameWorld.getPlayer().getPosition();
        Vertex segPoint = (Vertex) trackPoints.elementAt(playerSegmentIdx);
        float diffX = playerPos[0] - segPoint.position[0];
        float diffZ = playerPos[2] - segPoint.position[2];
        float dist = diffX * diffX + diffZ * diffZ;

        // Within about 14 units (squared distance 200) of the centre point at the segment's index,
        // the window starts one segment back so the piece just behind stays visible.
        if (dist < 200.0f) {
            startSeg = currentSegment - 1;
        }

        int wallRun = 0;
        int forwardRun = 0;
        int lastTurnType = 0;
        int segI = startSeg;

        // Marks up to lookAhead segments visible from startSeg, wrapping past the end; from the
        // fourth one on, or when RenderOptions.useAlternate is set, they use the alternate form.
        while (segI < endSeg) {
            int idx = (segI + segCount) % segCount;
            TrackObject seg = (TrackObject) segments.elementAt(idx % segCount);
            seg.setVisible(true);
            seg.setUseAlternate(wallRun > 2 | RenderOptions.useAlternate);

            // After the window's first segment, those with object id 0 or 1 are tracked by flag: a
            // second one directly after the first with the same flag ends the window once it is
            // marked visible. One with the other flag restarts the count, and any other segment
            // clears it.
            if (segI > startSeg && (seg.getObjectId() == 0 || seg.getObjectId() == 1)) {
                if (forwardRun != 0) {
                    int turn = seg.flags == 0 ? 1 : -1;
                    if (lastTurnType != turn) {
                        forwardRun = 1;
                        lastTurnType = turn;
                    } else {
                        break;
                    }
                } else {
                    forwardRun++;
                    lastTurnType = seg.flags == 0 ? 1 : -1;
                }
            } else if (forwardRun > 0) {
                forwardRun--;
            }
            segI++;
            wallRun++;
        }

        // The queue is emptied before the segments render and sorted after them, then each queued
        // node is drawn.
        TrackObject.renderQueue.removeAllElements();

        if (!reverseDraw) {
            int i = 0;
            while (i < segments.size()) {
                TrackObject seg = (TrackObject) segments.elementAt(i);
                if (seg.isVisible()) {
                    seg.render(g3d);
                }
                i++;
            }
        } else {
            int total2 = segments.size();
            int startIdx = currentSegment - 1;
            if (startIdx < 0) {
                startIdx += total2;
            }

            int endIdx = startIdx + GameConstants.lookAhead;
            // Walks from startIdx + lookAhead down to the segment before the current one; the
            // modulo wraps indices past the end.
            for (int idx = endIdx; idx >= startIdx; idx--) {
                int wrappedIdx = idx % total2;
                TrackObject seg = (TrackObject) segments.elementAt(wrappedIdx);
                if (seg.isVisible()) {
                    seg.render(g3d);
                }
            }
        }

        TrackObject.renderQueue.sort();
        int i = 0;
        while (i < TrackObject.renderQueue.size()) {
            Object node = TrackObject.renderQueue.elementAt(i);
            ((SceneNode) node).render(g3d);
            i++;
        }
    }
}
