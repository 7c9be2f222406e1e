package Raldeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.m3g.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// The track geometry helpers on a rectangular loop the test sets: the middle line (Track.trackPoints,
// one point per segment), the inner and outer walls, and 4 segments (only reachable through the level
// file loader, so set by reflection).
public class TrackTest {
    private Vector savedTrack, savedInner, savedOuter;
    private Track track;
    private Vector segments;

    /**
     * Corners go in loop order, with x in position[0] and z in position[2]; y is left unset.
     */
    private static Vector loop(float x0, float z0, float x1, float z1) {
        float[][] corners = { { x0, z0 }, { x1, z0 }, { x1, z1 }, { x0, z1 } };
        Vector points = new Vector();
        for (int i = 0; i < corners.length; ++i) {
            Vertex v = new Vertex(i);
            v.position[0] = corners[i][0];
            v.position[2] = corners[i][1];
            points.addElement(v);
        }
        return points;
    }

    @Before
    public void setUp() throws Exception {
        // Track keeps these as statics shared across tests, so tearDown puts them back.
        savedTrack = Track.trackPoints;
        savedInner = Track.innerPoints;
        savedOuter = Track.outerPoints;
        // the road runs 0..20 in x and 0..10 in z, 4 units wide
        Track.trackPoints = loop(0, 0, 20, 10);
        Track.innerPoints = loop(2, 2, 18, 8);
        Track.outerPoints = loop(-2, -2, 22, 12);
        track = new Track();
        segments = new Vector();
        for (int i = 0; i < 4; ++i)
            segments.addElement(new TrackObject());
        Field field = Track.class.getDeclaredField("segments");
        field.setAccessible(true);
        field.set(track, segments);
    }

    @After
    public void tearDown() {
        Track.trackPoints = savedTrack;
        Track.innerPoints = savedInner;
        Track.outerPoints = savedOuter;
    }

    @Test
    public void aMoveAcrossAWallCollidesWithThatWallOnlyAndSetsTheCornerAngle() {
        // out through the outer wall at z = -2, at an angle: |cos| between the move and the wall
        assertTrue(track.checkCollision(5, -1, 6, -3, true));
        assertEquals(1 / Math.sqrt(5), track.getCornerAngle(), 1e-5);
        assertFalse(track.checkCollision(5, -1, 6, -3, false));
        // through the inner wall at x = 2 head-on
        assertTrue(track.checkCollision(1, 5, 3, 5, false));
        assertEquals(0, track.getCornerAngle(), 1e-5);
        assertFalse(track.checkCollision(1, 5, 3, 5, true));
        // along the road: no wall
        assertFalse(track.checkCollision(5, -1, 9, 1, true));
        assertFalse(track.checkCollision(5, -1, 9, 1, false));
        // the closing wall from the last point back to the first one (x = -2)
        assertTrue(track.checkCollision(-1, 5, -3, 4, true));
    }

    @Test
    public void theDirectionDotIsTheCosineBetweenTheHeadingAndTheTrackDirection() {
        // point 0 -> 1 runs along +x (20 long)
        assertEquals(1, Track.getDirectionDot(0, 0), 1e-5);
        assertEquals(0, Track.getDirectionDot(90, 0), 1e-5);
        assertEquals(-1, Track.getDirectionDot(180, 0), 1e-5);
        assertEquals(Math.cos(Math.toRadians(60)), Track.getDirectionDot(60, 0), 1e-5);
        // point 1 -> 2 runs along +z; point 3 wraps to 0, along -z
        assertEquals(1, Track.getDirectionDot(90, 1), 1e-5);
        assertEquals(1, Track.getDirectionDot(270, 3), 1e-5);
        assertEquals(-1, Track.getDirectionDot(90, 3), 1e-5);
    }

    @Test
    public void theNearestPointIsTakenAmongTheVisibleSegmentsOnly() {
        // (9, 9) is 9.06 from point 3 and 11.05 from point 2; (12, 9) is 8.06 from point 2 and
        // 12.04 from point 3.
        assertEquals(1, track.findNearestPoint(19, 1));
        assertEquals(3, track.findNearestPoint(9, 9));
        assertEquals(2, track.findNearestPoint(12, 9));
        ((TrackObject) segments.elementAt(3)).setVisible(false);
        // With segment 3 hidden, point 3 is skipped and point 2 becomes nearest.
        assertEquals(2, track.findNearestPoint(9, 9));
        ((TrackObject) segments.elementAt(1)).setVisible(false);
        ((TrackObject) segments.elementAt(2)).setVisible(false);
        // Only segment 0 is visible, so its point wins however far away it is.
        assertEquals(0, track.findNearestPoint(19, 9));
    }

    // a stream that hands out one byte per read call, as a resource stream may
    private static DataInputStream trickle(byte[] bytes) {
        // Only the array read is limited, so the loader has to loop or use readFully until it gets
        // every byte.
        return new DataInputStream(new ByteArrayInputStream(bytes) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        });
    }

    @Test
    public void levelFilesAreReadWholeWhenTheStreamDeliversThemInPieces() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The layout is a length-prefixed header, 9 floats, a count of length-prefixed key/value
        // pairs, then the node and segment counts.
        out.writeInt(6);
        out.writeBytes("header");
        for (int i = 0; i < 9; ++i)
            out.writeFloat(i); // camera position, target and up
        out.writeInt(1);
        out.writeInt(3);
        out.writeBytes("KEY");
        out.writeInt(5);
        out.writeBytes("VALUE");
        out.writeInt(0); // no nodes
        out.writeInt(0); // no track segments
        DataInputStream in = trickle(bytes.toByteArray());
        assertNotNull(SceneLoader.load(in).track);
        // Nothing may be left unread.
        assertEquals(-1, in.read());

        // a node: its name, then its matrix column by column with the translation (1, 2, 3); z is mirrored
        bytes.reset();
        out.writeInt(4);
        out.writeBytes("NODE");
        // The matrix is column-major, so the translation is in elements 12 to 14.
        float[] matrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 1, 2, 3, 1 };
        for (int i = 0; i < 16; ++i)
            out.writeFloat(matrix[i]);
        float[] position = new float[3];
        SceneNode.load(trickle(bytes.toByteArray())).getPosition(position);
        assertEquals(1, position[0], 1e-5);
        assertEquals(2, position[1], 1e-5);
        assertEquals(-3, position[2], 1e-5);
    }

    @Test
    public void aPointReachesTheScreenOnlyBeyondTheCamerasNearPlane() {
        Camera camera = new Camera(); // at the origin, looking along -z
        // Vertical field of view 80°, aspect 360/640, near plane 1, far plane 57.
        camera.setPerspective(80, 360f / 640f, 1, 57);
        float[] ahead = { 0, 0, -1.5f, 1 };
        assertTrue(Utils.projectToScreen(camera, 360, 640, ahead));
        // A point on the view axis lands at the screen centre, (180, 320).
        assertEquals(180, ahead[0], 1e-3);
        assertEquals(320, ahead[1], 1e-3);
        assertFalse("behind the camera", Utils.projectToScreen(camera, 360, 640, new float[] { 0, 0, 5, 1 }));
        // At 0.5 the point is in front of the camera but closer than the near plane at 1.
        assertFalse("before the near plane", Utils.projectToScreen(camera, 360, 640, new float[] { 0, 0, -0.5f, 1 }));
    }
}
