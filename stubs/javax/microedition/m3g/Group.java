/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    /**
     * Unlike M3G's Group, this has no addChild, so the list stays empty.
     */
    private final Vector children = new Vector();

    public void removeChild(Node child) {
        children.removeElement(child);
    }

    public int getReferences(Object3D[] refs) {
        if (refs != null) {
            children.copyInto(refs);
        }
        return children.size();
    }

    /* Nothing is rendered, so no ray hits anything. */
    public boolean pick(int scope, float ox, float oy, float oz, float dx, float dy, float dz, RayIntersection ri) {
        return false;
    }
}
