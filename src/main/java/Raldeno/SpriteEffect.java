/*
 * Draws one puff of smoke as a 3D sprite that grows, rises and fades. spawn places it at the given
 * transform with a random size and rise speed, and starts a lifetime equal to the owner's
 * emitRate. update counts that lifetime down, turns it into alpha and enlarges the transform on
 * each call.
 */
package Raldeno;

import java.util.Random;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Sprite3D;
import javax.microedition.m3g.Transform;

// Prosty sprite 3D używany do efektów dymu (z ruchem w górę i zanikaniem).
public final class SpriteEffect {
	private static Random random = new Random();

	private ParticleSystem owner = null;

	private Transform transform = new Transform();

	private float timeLeft = 0.0F;

	private Sprite3D sprite = null;

	private float riseSpeed = 0.0F;

	public boolean visible = false;

	public SpriteEffect(ParticleSystem system) {
		this.owner = system;
		sprite = new Sprite3D(true, TrackAssets.smokeParticleImage,
				system.getAppearance());
		sprite.setAlphaFactor(0.5F);
	}

	public final void render(Graphics3D graphics3d) {
		graphics3d.render(sprite, transform);
	}

	public final void update(float timeSeconds) {
		timeLeft -= timeSeconds;
		if (timeLeft < 0.0F) {
			visible = false;
		}

		// Alpha falls linearly from 1 at spawn to 0; the clamp is needed because timeLeft goes
		// negative.
		float alpha = timeLeft / owner.emitRate;
		if (alpha < 0.0F) {
			alpha = 0.0F;
		}

		if (alpha > 1.0F) {
			alpha = 1.0F;
		}

		sprite.setAlphaFactor(alpha);
		// Grows 20% per call rather than per second, and the post-translate works in the scaled
		// frame, so the rise quickens as the puff grows.
		transform.postScale(1.2F, 1.2F, 1.2F);
		transform.postTranslate(0.0F, riseSpeed * timeSeconds * 10.0F, 0.0F);
	}

	public final void spawn(Transform source) {
		visible = true;
		transform.set(source);
		// Gives a scale from 0.4 to 0.8 below and a rise speed from 0.1 to 0.3.
		float randOffset = (0.4F * random.nextFloat()) - 0.2F;
		transform.postTranslate(0.3F, 0.05F, 0.0F);
		transform.postScale(0.6F + randOffset, 0.6F + randOffset,
				0.6F + randOffset);
		riseSpeed = 0.2F
				+ ((0.2F * random.nextFloat()) - 0.1F);
		timeLeft = owner.emitRate;
	}
}
