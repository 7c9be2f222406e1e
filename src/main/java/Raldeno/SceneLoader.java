/*
 * Parses a track scene from a binary stream in this order: a skipped header string, three vectors
 * of three floats (position, target, up), counted key/value string pairs, counted node names, then
 * a Track. Each node name is resolved through TrackAssets into three static parallel vectors
 * (named node, render node, base name). The static byte-indexed getters read those vectors, so
 * they reflect only the latest load. Strings are prefixed with a 32-bit length and decoded with
 * the platform default charset. The two position helpers fill a caller's array with fixed
 * coordinates.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;

public final class SceneLoader {
    private Hashtable replacements;
    private float[] position;
    private float[] target;
    private float[] up;

    public Track track;

    private static Vector nodes = null;
    private static Vector renderNodes = null;
    private static Vector nodeNames = null;

    /**
     * Loads a track scene from an input stream
     */
    public static SceneLoader load(DataInputStream input) throws IOException {
        // The static vectors are replaced on every load, so indexes from an earlier load no longer
        // apply.
        nodes = new Vector();
        renderNodes = new Vector();
        nodeNames = new Vector();
        SceneLoader loader = new SceneLoader();
        loader.readScene(input);
        return loader;
    }

    /**
     * Read a length-prefixed string from stream
     */
    private static String readString(DataInputStream input) throws IOException {
        // A negative length makes the array creation throw, and a stream that ends early makes
        // readFully throw EOFException.
        int length = input.readInt();
        byte[] buffer = new byte[length];
        input.readFully(buffer, 0, length);
        return new String(buffer);
    }

    public SceneLoader() {
        this.replacements = new Hashtable();
        this.position = new float[3];
        this.target = new float[3];
        this.up = new float[3];
    }

    /**
     * Read the scene data from stream
     */
    private void readScene(DataInputStream input) throws IOException {
        // Skip the header string
        readString(input);

        // Read position
        for (int i = 0; i < 3; i++) {
            this.position[i] = input.readFloat();
        }

        // Read target
        for (int i = 0; i < 3; i++) {
            this.target[i] = input.readFloat();
        }

        // Read up vector
        for (int i = 0; i < 3; i++) {
            this.up[i] = input.readFloat();
        }

        // Read string pairs
        int replCount = input.readInt();
        for (int i = 0; i < replCount; i++) {
            String key = readString(input);
            String value = readString(input);
            // A repeated key keeps the value read last.
            this.replacements.put(key, value);
        }

        // Read nodes
        int nodeCount = input.readInt();
        for (int i = 0; i < nodeCount; i++) {
            String name = readString(input);

            // The name is cut at its first '.', so "tree.01" looks up "tree"; a name without '.'
            // makes substring throw.
            Node nonRenderNode = TrackAssets.findNamedNode(name.substring(0, name.indexOf(46)));
            nodes.addElement(nonRenderNode);

            // Falls back to the first node when none is found
            Node renderNode = TrackAssets.findNode(name.substring(0, name.indexOf(46)));
            // When findNode returns null, the named node from the line above is used as the render
            // node.
            if (renderNode == null) {
                renderNode = nonRenderNode;
            }
            // All three vectors grow in stream order, so index i refers to the i-th name in every
            // one.
            renderNodes.addElement(renderNode);

            nodeNames.addElement(name.substring(0, name.indexOf(46)));
        }

        // Load the track object
        this.track = Track.load(input);
    }

    /**
     * Get a node by index
     */
    public static Node getNode(byte index) {
        // The byte parameter reaches only indexes 0 to 127.
        return (Node) nodes.elementAt(index);
    }

    /**
     * Get a render node by index
     */
    public static Node getRenderNode(byte index) {
        return (Node) renderNodes.elementAt(index);
    }

    /**
     * Get node name by index
     */
    public static String getNodeName(byte index) {
        return (String) nodeNames.elementAt(index);
    }

    /**
     * Render all track objects
     */
    public final void render(Graphics3D g3d) {
        this.track.render(g3d);
    }

    /**
     * Set start position for the given index
     */
    public static void setStartPosition(float[] pos, int trackType) {
        // Even types get y 2 and z 0.7, odd types y -2 and z 0.3, with x rising along the row; any
        // type outside 0 to 7 leaves pos unchanged.
        switch (trackType) {
            case 0:
                pos[0] = -9.25f;
                pos[1] = 2.0f;
                pos[2] = 0.7f;
                break;

            case 1:
                pos[0] = -7.25f;
                pos[1] = -2.0f;
                pos[2] = 0.3f;
                break;

            case 2:
                pos[0] = -4.25f;
                pos[1] = 2.0f;
                pos[2] = 0.7f;
                break;

            case 3:
                pos[0] = -2.25f;
                pos[1] = -2.0f;
                pos[2] = 0.3f;
                break;

            case 4:
                pos[0] = 0.75f;
                pos[1] = 2.0f;
                pos[2] = 0.7f;
                break;

            case 5:
                pos[0] = 2.75f;
                pos[1] = -2.0f;
                pos[2] = 0.3f;
                break;

            case 6:
                pos[0] = 5.75f;
                pos[1] = 2.0f;
                pos[2] = 0.7f;
                break;

            case 7:
                pos[0] = 7.75f;
                pos[1] = -2.0f;
                pos[2] = 0.3f;
                break;
        }
    }

    /**
     * Set end position for the given index
     */
    public static void setEndPosition(float[] pos, int trackType) {
        // Only types 0 and 1 are handled; any other value leaves pos unchanged.
        switch (trackType) {
            case 0:
                pos[0] = -8.25f;
                pos[1] = -2.0f;
                pos[2] = 0.2f;
                break;

            case 1:
                pos[0] = -8.25f;
                pos[1] = 2.0f;
                pos[2] = 0.8f;
                break;
        }
    }
}
