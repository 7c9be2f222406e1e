/*
 * Keeps a fixed pool of ten SpriteEffect particles that share one alpha-blended Appearance. Each
 * update advances the visible particles, then spawns hidden ones at the given transform, up to
 * delta * spawnCount of them. Render draws only visible particles, and reset hides them all, so
 * particles are reused and the pool never grows.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Transform;

public final class ParticleSystem
{
    private Vector particles;
    private Appearance appearance;
    public float emitRate;
    /**
     * Particles to spawn per second of delta; the pool size of ten caps how many can be visible at
     * once.
     */
    private int spawnCount;
    
    public ParticleSystem(final int n) {
        this.particles = new Vector();
        this.appearance = new Appearance();
        this.emitRate = 0.2f;
        this.spawnCount = 20;
        final CompositingMode compositingMode = new CompositingMode();
        compositingMode.setBlending(CompositingMode.ALPHA);
        // Depth testing and depth writes are off, so the blended sprites neither hide nor get
        // hidden through the depth buffer.
        compositingMode.setDepthTestEnable(false);
        compositingMode.setDepthWriteEnable(false);
        this.appearance.setCompositingMode(compositingMode);
        for (int i = 0; i < 10; ++i) {
            this.particles.addElement(new SpriteEffect(this));
        }
    }
    
    public final Appearance getAppearance() {
        return this.appearance;
    }
    
    public final void update(final float delta, final Transform transform) {
        for (int i = 0; i < this.particles.size(); ++i) {
            final SpriteEffect spriteEffect;
            if ((spriteEffect = (SpriteEffect)this.particles.elementAt(i)).visible) {
                spriteEffect.update(delta);
            }
        }
        // Truncated toward zero: delta 0.1 gives 2 spawns, delta 0.04 gives 0.8, which becomes 0.
        int toSpawn = (int)(delta * this.spawnCount);
        // Stops at the end of the pool, so when every particle is visible the remaining spawns are
        // dropped.
        for (int j = 0; j < this.particles.size() && toSpawn > 0; ++j) {
            final SpriteEffect spriteEffect2;
            if (!(spriteEffect2 = (SpriteEffect)this.particles.elementAt(j)).visible) {
                --toSpawn;
                spriteEffect2.spawn(transform);
            }
        }
    }
    
    public final void reset() {
        this.deactivateAll();
    }
    
    /**
     * Hiding is enough to free a slot; the next update spawns into hidden particles.
     */
    public final void deactivateAll() {
        for (int i = 0; i < this.particles.size(); ++i) {
            final SpriteEffect spriteEffect;
            (spriteEffect = (SpriteEffect)this.particles.elementAt(i)).visible = false;
        }
    }
    
    public final void render(final Graphics3D graphics3D) {
        for (int i = 0; i < this.particles.size(); ++i) {
            final SpriteEffect spriteEffect;
            if ((spriteEffect = (SpriteEffect)this.particles.elementAt(i)).visible) {
                spriteEffect.render(graphics3D);
            }
        }
    }
}
