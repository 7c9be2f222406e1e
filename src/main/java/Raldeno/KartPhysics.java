package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * Physics GameObject for a remote player kart. Blends the local copy toward
 * the last state reported for the kart and, once that report is older than
 * the current race time, predicts the position from the reported speed,
 * heading and steer flags.
 *
 * readState() copies position/angle/speed from a received {@link PositionMessage}.
 * update() predicts heading and speed, advances the position and turns the
 * kart away from track edges it would cross.
 */
public final class KartPhysics extends GameObject {
	// latest state received from the remote
	private float savedHeading = 0.0f;
	private float speed2 = 0.0f;
	private float savedPosition[] = new float[3];

	// time-stamp of packet received from remote
	private long timestamp = 0;
	// steer flags received from remote. Used for predictive dead reckoning.
	private int steerFlags = 0;
	public static long elapsedTime = 0;
	
	public final void update(float MPS) {
		if (GameWorld.animating) {
			// update kart priority
			priority = GameWorld.level.track.findNearestPoint(position[0], position[2]);
			GameWorld.slots.setMarker(id, priority);
			// revise position/direction
			long last = GameWorld.getPlayer().getTotalTime();
			elapsedTime = last - timestamp;
			if (lap == CareerSelectScreen.lapCount)
				elapsedTime = 0;
			if (last < timestamp) {
				// blend toward the reported state
				float blend = MPS / (timestamp / 1000.0f - (last / 1000.0f - MPS));
				// Each axis moves half the blended gap: (p + s*b + p*(1-b))/2 equals p + (s -
				// p)*b/2.
				position[0] = (position[0] + savedPosition[0] * blend + position[0] * (1.0f - blend))/2.0f;
				position[2] = (position[2] + savedPosition[2] * blend + position[2] * (1.0f - blend))/2.0f;
				position[1] = savedPosition[1];
				angle = (angle + savedHeading * blend + angle * (1.0f - blend))/2.0f;
				speed = (speed + speed2 * blend + speed * (1.0f - blend))/2.0f;
			} else if (last > timestamp) {
				long timeSinceLast = last - timestamp;
				if (timeSinceLast > 0) {
					// predict from the time elapsed since the report
					float seconds = timeSinceLast / 1000.0f;
					TrackPoint kart = CareerData.pickPoint(CareerData.karts);
					float topSpeed = CareerData.getTopSpeed(kart.x);
					float acceleration = CareerData.getAcceleration(kart.distance);
					float turnRate = CareerData.getTurnRate(kart.y);
					float speedLimit = -topSpeed;
					float brakeRate = CareerData.getBrakeRate(kart.y);
					
					// predict angle
					float old = savedHeading;
					if ((steerFlags & GameCanvas.LEFT_PRESSED) != 0)
						angle = savedHeading - turnRate * seconds;
					else if ((steerFlags & GameCanvas.RIGHT_PRESSED) != 0)
						angle = savedHeading + turnRate * seconds;
					// The predicted angle is averaged with the reported heading to halve the turn.
					angle += old;
					angle /= 2.0f;
					// check for reverse adjustment
					angle = selectValidAngle(old, angle, this.priority);

					// predict velocity
					float vel = speed;
					if ((steerFlags & GameCanvas.DOWN_PRESSED) == 0) {
						speed -= acceleration * seconds;
						if (speed < speedLimit)
							speed = speedLimit;
					} else
						speed += brakeRate * seconds;
					speed += vel;
					speed /= 2.0f;
					float dx = (float) Math.cos(Math.toRadians(angle));
					float dz = (float) Math.sin(Math.toRadians(angle));
					// Position advances with the reported speed2, not the predicted speed, at 10
					// units per second per unit of speed.
					float newFutureX = savedPosition[0] + seconds * 10 * speed2 * dx;
					float newFutureZ = savedPosition[2] + seconds * 10 * speed2 * dz;
					int cornerAngle2 = 0;
					// check for collision on inside
						if (GameWorld.level.track.checkCollision(savedPosition[0],
								savedPosition[2], newFutureX,  newFutureZ, true)) {
							cornerAngle2 = -1;
						}
					// check for collision on outside
					if (cornerAngle2 == 0) {
						if (GameWorld.level.track.checkCollision(savedPosition[0],
								savedPosition[2], newFutureX,  newFutureZ, false)) {
							cornerAngle2 = 1;
						}
					}
					// On a predicted edge crossing, the kart only slows and turns, and the return
					// leaves the position unmoved this frame.
					if (cornerAngle2 != 0) {
						float heading = angle;
						float cornerAngle = 1.1f - GameWorld.level.track.getCornerAngle();
						speed /= 10.0f * cornerAngle;
						angle += 60.0f * cornerAngle * cornerAngle2;
						angle = selectValidAngle(heading, angle, this.priority);
						return;
					}
					position[0] = (position[0] + newFutureX)/2.0f;
					position[2] = (position[2] + newFutureZ)/2.0f;
				}
			}
		}
	}

	// the agreed on state at this time.
	public final void snapshot() {
		savedPosition[0] = position[0];
		savedPosition[1] = position[1];
		savedPosition[2] = position[2];
		savedHeading = angle;
		// With speed2 at zero, prediction from this snapshot turns and changes speed but never
		// moves the kart.
		speed2 = 0;
	}
	
	public final int getCounter(int i) {
		return 0;
	}

	public final void writeState(DataOutputStream dos) throws IOException {
		dos.writeInt(2);
	}

	public final void readState(DataInputStream dis) {
	}

	public final boolean isActive() {
		return true;
	}

	public final void readState(TimestampMessage m) {
		// Each timestamp message counts as one completed lap time.
		totalTime += m.timestamp;
		if (m.timestamp < bestTime)
			bestTime = m.timestamp;
		lap++;
	}

	/**
	 * Keeps the new angle only when its direction dot for this track point is below -0.5,
	 * otherwise returns the old one.
	 */
	private static float selectValidAngle(float oldangle, float newangle, int priority) {
		if (Track.getDirectionDot(newangle, priority) < -0.5) {
			// accept
			return newangle;
		}
		// reject
		return oldangle;
	}
	
	public final void readState(PositionMessage m)
	{
		savedPosition[0] = m.posX;
		savedPosition[1] = m.posY;
		savedPosition[2] = m.posZ;
		savedHeading = m.angle;
		timestamp = m.timestamp;
		speed2 = m.speed;
		steerFlags = m.keyStates;
	}
}
