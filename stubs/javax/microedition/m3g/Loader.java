/* Stand-in for the phone's JSR-184 (M3G) API, which no package registry serves. Nothing is rendered. */
package javax.microedition.m3g;

import java.io.IOException;

/* No M3G file ships and none can be parsed here, so every load fails as for a missing file. */
public class Loader {
    private Loader() {
    }

    public static Object3D[] load(String name) throws IOException {
        throw new IOException("M3G file cannot be loaded: " + name);
    }
}
