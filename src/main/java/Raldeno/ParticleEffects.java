// ParticleEffects: builds, once the smoke texture is loaded, the textured kart shadow mesh
// (GameObject.loadShadowMesh, which nothing else calls) that karts draw when shadows are on.
package Raldeno;

public final class ParticleEffects {
    public static void init() {
        GameObject.loadShadowMesh();
    }
}
