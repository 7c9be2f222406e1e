/*
 * Drives a computer-controlled object around the waypoints held in Track. Each animated update
 * picks a lateral target between the inner and outer track edges, eases the radius field toward
 * it, steers the angle toward the resulting point and moves forward by speed. The priority field
 * is the index of the waypoint being chased; it advances when the car comes within 4 units, and a
 * step from 0 to 1 calls completeLap. Nearby objects in GameWorld.objects shift the lateral
 * target, and writeState/readState carry the waypoint index alongside the base state.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AiCar extends GameObject {
    /**
     * Direction to the current target point, reused by each update and normalised in place.
     */
    private Vector3 targetVector;
    /**
     * Lateral value that radius eases toward: 1 puts the target on the inner edge, 0 on the outer
     * edge.
     */
    private float targetSpeed;
    /**
     * Amount per unit of dt by which radius moves toward targetSpeed.
     */
    private float acceleration;

    /**
     * Sets both radius and its target, so the new value takes effect at once with no easing.
     */
    public final void setThrottle(float throttle) {
        this.radius = throttle;
        this.targetSpeed = throttle;
    }

    /**
     * Returns 0 for every index.
     */
    public final int getCounter(int index) {
        return 0;
    }
    
    public AiCar() {
        this.targetVector = new Vector3();
        // 0.5 aims midway between the inner and outer edges.
        this.targetSpeed = 0.5f;
        this.acceleration = 0.1f;
    }

    public final void update(float dt) {
        int trackSize = Track.trackPoints.size();
        if (GameWorld.animating) {
            updateShadow();
            
        	AiCar th = this;
        	GameObject aiCar = this;
        	GameObject nearest = null;
            float nearestDistSq = Float.MAX_VALUE;
            // Find the closest object behind this car.
            for (int i = 0; i < GameWorld.objects.size(); i++) {
            	GameObject other = (GameObject)GameWorld.objects.elementAt(i);
                float dx = other.position[0] - aiCar.position[0];
                float dz = other.position[2] - aiCar.position[2];
                // Projection of the offset onto the heading; a negative value means the object is
                // behind. The car itself gives 0, so it is never picked.
                float forward = dx * (float)Math.cos(Math.toRadians(aiCar.angle)) + 
                		dz * (float)Math.sin(Math.toRadians(aiCar.angle));
                float distSq = dx * dx + dz * dz;
                if (forward < 0 && distSq < nearestDistSq) {
					nearestDistSq = distSq;
					nearest = other;
				}
            }
			// Only an object closer than 10 units (squared distance under 100) counts.
			if (!(nearestDistSq < 10*10)) {
				nearest = null;
			}
            GameObject nearby = nearest;
            // If an object is close behind, pick the target from its value.
            if (nearby != null) {
                float radius2 = nearby.getRadius();
                // Example: an object behind at 0.2 sends this car to 0.7, toward the inner edge.
                // Between 0.4 and 0.6, the choice depends on which half this car is in.
                if (radius2 < 0.4f) {
                    th.targetSpeed = 0.7f;
                } else if (radius2 > 0.6f) {
                    th.targetSpeed = 0.3f;
                } else if (th.radius < 0.5f) {
                    th.targetSpeed = 0.3f;
                } else {
                    th.targetSpeed = 0.7f;
                }
                th.acceleration = 0.4f;
            } else {
                // Far from every other object: return to the default target.
            	GameObject nearby2 = aiCar;
                float minDist = Float.MAX_VALUE;
                for (int i = 0; i < GameWorld.objects.size(); i++) {
                	GameObject other = (GameObject)GameWorld.objects.elementAt(i);
                    if (other != nearby2) {
                        float dx = other.position[0] - nearby2.position[0];
                        float dz = other.position[2] - nearby2.position[2];
                        float distSq = dx * dx + dz * dz;
                        if (distSq < minDist) {
                            minDist = distSq;
                        }
                    }
                }
                // The defaults return only when every other object is more than about 7.07 units
                // away (squared distance over 50). Between the two thresholds the previous target
                // is kept.
                if (minDist > 50) {
                    th.targetSpeed = 0.5f;
                    th.acceleration = 0.2f;
				}
            }
            // Steps radius toward the target and clamps it there so it never overshoots; for
            // example, radius 0.3, target 0.7, acceleration 0.4 and dt 0.5 give 0.5.
            if (this.radius < this.targetSpeed) {
                this.radius += this.acceleration * dt;
                if (this.radius > this.targetSpeed) {
                    this.radius = this.targetSpeed;
                }
            }
            else if (this.radius > this.targetSpeed) {
                this.radius -= this.acceleration * dt;
                if (this.radius < this.targetSpeed) {
                    this.radius = this.targetSpeed;
                }
            }
            // Wraps the waypoint index into the track; prev is the waypoint just passed, and its
            // type sets the layer.
            this.priority %= trackSize;
            int prev = (this.priority - 1 + trackSize) % trackSize;
            Vertex v = (Vertex)Track.trackPoints.elementAt(prev);
            this.setLayer(v.type);
            Vertex inner = (Vertex)Track.innerPoints.elementAt(this.priority);
            Vertex outer = (Vertex)Track.outerPoints.elementAt(this.priority);
            // Example: radius 0.7 places the point 70% of the way toward the inner edge.
            float targetX = inner.position[0] * this.radius + outer.position[0] * (1 - this.radius);
            float targetZ = inner.position[2] * this.radius + outer.position[2] * (1 - this.radius);
            float a = targetX - this.position[0];
            float b = targetZ - this.position[2];
            this.targetVector.x = a;
            this.targetVector.y = 0;
            this.targetVector.z = b;
            // The distance is taken before normalising, for the arrival test below.
            float length = this.targetVector.length();
            float scale = 1.0f / this.targetVector.length();
            this.targetVector.x *= scale;
            this.targetVector.y *= scale;
            this.targetVector.z *= scale;
            float cosA = (float)Math.cos(Math.toRadians(this.angle));
            float sinA = (float)Math.sin(Math.toRadians(this.angle));
            // The sign of this cross term tells which side of the heading the target lies on; the
            // angle turns 25 degrees per unit of it.
            float deltaY = cosA * this.targetVector.z - sinA * this.targetVector.x;
            this.angle -= deltaY * 25.0f;
            // Before the required lap count is reached, speed only decays by drag while it is
            // above steering. After that, forward speed stops and backward speed creeps back
            // toward zero.
            if (this.lap < GameWorld.capacity) {
                if (this.speed > this.steering) {
                    this.speed -= this.drag * dt;
                }
            }
            else if (this.speed != 0) {
                if (this.speed > 0) {
                    this.speed = 0;
                }
                else {
                    this.speed += 0.05f * dt;
                }
            }
            this.position[0] += 10 * dt * this.speed * (float)Math.cos(Math.toRadians(this.angle));
            this.position[2] += 10 * dt * this.speed * (float)Math.sin(Math.toRadians(this.angle));

            // Within 4 units the next waypoint becomes the target; stepping from 0 to 1 counts as
            // a lap.
            if (length < 4) {
                this.priority++;
                if (this.priority == 1) {
                    this.completeLap();
                }
            }
            GameWorld.slots.setMarker(this.id, this.priority);
        }
    }

    public final void writeState(DataOutputStream dos) throws IOException {
        // The leading 1 is a tag that readState does not read back.
        dos.writeInt(1);
        this.writeBase(dos);
        dos.writeInt(this.priority);
    }

    public final void readState(DataInputStream dis) throws IOException {
        this.readBase(dis);
        this.priority = dis.readInt();
    }

    public final boolean isActive() {
        return GameWorld.level.track.isSegmentActive(this.layer);
    }
}
