/*
 * Declares one callback for drawing content into a given M3G Object3D target.
 */
package Raldeno;

import javax.microedition.m3g.Object3D;

public interface Renderable3D {
    void render(Object3D target);
}
