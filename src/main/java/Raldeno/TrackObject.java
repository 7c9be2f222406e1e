/*
 * Builds a placed track object from a binary stream: a type byte selects a normal and an alternate
 * node from SceneLoader, then come a flags byte, a 16-float matrix and a counted list of child
 * scene nodes. render draws the selected node with the object's transform, then draws its
 * children. Marker children are pushed onto a static queue shared by every instance instead of
 * being drawn. pick2 uses the inverse transform built at load time to cast a ray down onto the
 * normal node, writing into static buffers that every instance shares.
 */
package Raldeno;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.RayIntersection;
import javax.microedition.m3g.Transform;

public final class TrackObject
{
    /**
     * Filled by render with marker children from every object; nothing in this class clears it.
     */
    public static SortedVector renderQueue;
    private Vector children;
    private Transform transform;
    /**
     * Computed once in readFrom; later changes made through getTransform are not reflected here,
     * and pick2 depends on it.
     */
    private Transform inverseTransform;
    private Node normalNode;
    private Node alternateNode;
    private boolean visible;
    private boolean useAlternate;
    /**
     * Instances not built by readFrom keep null nodes and no inverse transform.
     */
    byte type;
    byte flags;
    public int index;
    private int objectId;
    private static RayIntersection pickResult;
    private static float[] pickPoint;
    
    static {
        TrackObject.renderQueue = new SortedVector(new DistanceComparator());
        TrackObject.pickResult = new RayIntersection();
        TrackObject.pickPoint = new float[4];
    }

    public TrackObject() {
        this.children = new Vector();
        this.transform = new Transform();
        this.visible = true;
        this.useAlternate = false;
        // -1 marks index and objectId as not yet assigned.
        this.index = -1;
        this.objectId = -1;
    }
    
    public final void setObjectId(final int objectId) {
        this.objectId = objectId;
    }
    
    public final int getObjectId() {
        return this.objectId;
    }
    
    public static TrackObject readFrom(final DataInputStream dataInputStream) {
        // Any failure, including a stream that ends early, is rethrown unchecked through
        // sneakyThrow.
        try {
            final TrackObject object = new TrackObject();
            object.type = dataInputStream.readByte();
            object.normalNode = SceneLoader.getNode(object.type);
            object.alternateNode = SceneLoader.getRenderNode(object.type);
            object.flags = dataInputStream.readByte();
            final float[] matrix = new float[16];
            for (int i = 0; i < 16; ++i) {
                matrix[i] = dataInputStream.readFloat();
            }
            final Transform fileTransform;
            (fileTransform = new Transform()).set(matrix);
            // The file stores the matrix column by column; transposing gives the row-major order
            // Transform.set expects.
            fileTransform.transpose();
            // the stored matrix is converted by mirroring the Z axis on both sides
            object.transform.postScale(1.0f, 1.0f, -1.0f);
            object.transform.postMultiply(fileTransform);
            object.transform.postScale(1.0f, 1.0f, -1.0f);
            (object.inverseTransform = new Transform(object.transform)).invert();
            final int childCount = dataInputStream.readInt();
            for (int j = 0; j < childCount; ++j) {
                final SceneNode child;
                // Children that load as null are skipped, so children may hold fewer than
                // childCount entries.
                if ((child = SceneNode.load(dataInputStream)) != null) {
                    object.children.addElement(child);
                }
            }
            return object;
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Transform getTransform() {
        return this.transform;
    }
    
    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }
    
    public final boolean isVisible() {
        return this.visible;
    }
    
    public final byte getType() {
        return this.type;
    }
    
    public final void setUseAlternate(final boolean useAlternate) {
        this.useAlternate = useAlternate;
    }
    
    public final void render(final Graphics3D graphics3D) {
        graphics3D.render(this.useAlternate ? this.alternateNode : this.normalNode, this.transform);
        // With skipDetails set, only the object's own node is drawn and no markers are queued.
        if (RenderSettings.skipDetails) {
            return;
        }
        for (int i = 0; i < this.children.size(); ++i) {
            final SceneNode sceneNode;
            if ((sceneNode = (SceneNode)this.children.elementAt(i)) != null) {
                if (!sceneNode.isMarker()) {
                    sceneNode.render(graphics3D);
                }
                else {
                    TrackObject.renderQueue.addElement(sceneNode);
                }
            }
        }
    }
    
    // casts a ray straight down from just above the point, in object space
    public final boolean pick2(final float[] array) {
        TrackObject.pickPoint[0] = array[0];
        TrackObject.pickPoint[1] = array[1];
        TrackObject.pickPoint[2] = array[2];
        TrackObject.pickPoint[3] = 1.0f;
        // w is 1 so the translation part of the inverse transform applies.
        this.inverseTransform.transform(TrackObject.pickPoint);
        // The ray starts 2 units above the point and points down along y with length 20; scope -1
        // matches every node. normalNode must be a Group, and the hit is left in pickResult.
        return ((Group)this.normalNode).pick(-1, TrackObject.pickPoint[0], TrackObject.pickPoint[1] + 2.0f, TrackObject.pickPoint[2], 0.0f, -20.0f, 0.0f, TrackObject.pickResult);
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The unchecked cast lets any Throwable pass without a throws clause; the return type lets
        // callers write throw.
        throw (T) thrown;
    }
}
