/*
 * Pairs a scene Node, found by name, with a Transform read from a stream, and draws the node with
 * it. load reads a length-prefixed name and 16 floats, transposes them into a Transform, and wraps
 * that between two Z scales of -1. The result is the matrix expressed in a coordinate frame with
 * the Z axis reversed. getPosition reads back the translation.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

/**
 * Scene node with transform
 */
public final class SceneNode {
    private Transform transform;
    private Node node;

    /**
     * Static scratch space shared by every instance for getPosition.
     */
    private static float[] matrixBuffer = new float[16];

    public static SceneNode load(DataInputStream input) {
        SceneNode sNode = new SceneNode();

        try {
            // Read node name
            int nameLength = input.readInt();
            byte[] nameBuf = new byte[nameLength];
            input.readFully(nameBuf, 0, nameLength);
            String name = new String(nameBuf);

            // Find the node
            sNode.node = TrackAssets.findNamedNode(name);

            // Read transform matrix
            float[] matrix = new float[16];
            for (int i = 0; i < 16; i++) {
                matrix[i] = input.readFloat();
            }

            // Build transform
            Transform matTransform = new Transform();
            matTransform.set(matrix);
            // Transform.set takes row-major values, so the transpose reads the stream's 16 floats
            // as column-major.
            matTransform.transpose();

            // Apply Z-flip
            sNode.transform.postScale(1.0f, 1.0f, -1.0f);
            sNode.transform.postMultiply(matTransform);
            sNode.transform.postScale(1.0f, 1.0f, -1.0f);

            return sNode;
        } catch (IOException e) {
            // On a read failure the caller gets null instead of an exception.
            return null;
        }
    }

    public SceneNode() {
        this.transform = new Transform();
    }

    /**
     * Get the translation part of the transform matrix
     */
    public final void getPosition(float[] pos) {
        // Transform.get fills the buffer row-major, so elements 3, 7 and 11 are the translation
        // column.
        this.transform.get(matrixBuffer);
        pos[0] = matrixBuffer[3];   // m3
        pos[1] = matrixBuffer[7];   // m7
        pos[2] = matrixBuffer[11];  // m11
    }

    /**
     * Check if the node's user ID is -1
     */
    public final boolean isMarker() {
        if (this.node != null) {
            // True only when a node was found and its user ID is -1.
            if (this.node.getUserID() == -1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Render this node
     */
    public final void render(Graphics3D g3d) {
        if (this.node != null) {
            g3d.render(this.node, this.transform);
        }
    }
}
