/*
 * Player-driven kart whose update() runs one physics frame. It reads the kart's career stats for
 * top speed, acceleration, turning, braking and boost. It applies steering and braking input, then
 * adjusts speed by grip, which depends on how far the kart sits toward a track edge. Off-track
 * driving wears a random part. Next it predicts the new position and resolves contacts with other
 * karts and the track walls, then commits the move. Last it handles boost charging and draining
 * and refreshes the HUD through ResourceCache. Forward motion is negative speed throughout. Fuel
 * falls on each collision, and the four durability values feed the damage counters that
 * getCounter() reports.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

public final class PlayerKart extends GameObject {

   private Random random;
   private float boostCharge;
   private boolean boosting;
   private float steerTime;
   /**
    * Multiplies the top speed from CareerData; it starts at 1.
    */
   public static float speedScale;
   /**
    * Five counters: indices 0 to 3 are part damage levels, from 0 to 3, and index 4 is fuel / 300.
    */
   private int[] damage;
   private final long[] maxDurability;
   /**
    * Durability of four parts in the same units as maxDurability. Off-road frames subtract delta *
    * 16000 from a random part.
    */
   private long[] durability;
   private int fuel;
   private float[] boostChargeRates;
   private float[] boostDrainRates;


   /**
    * The part level is 1 + slotIds[0], so slotIds[0] must be between -1 and 3 to index the
    * five-entry table. All four parts start at that maximum; for example, slotIds[0] = 0 gives
    * 140000.
    */
   public PlayerKart() {
      this.random = new Random();
      this.boostCharge = 0.0F;
      this.boosting = false;
      this.steerTime = 0.0F;
      this.damage = new int[]{2, 2, 2, 2, 2};
      this.maxDurability = new long[]{120000L, 140000L, 160000L, 180000L, 200000L};
      this.durability = new long[4];
      this.fuel = 899;
      this.boostChargeRates = new float[]{0.05F, 0.07F, 0.09F, 0.1F, 0.11F};
      this.boostDrainRates = new float[]{0.3F, 0.27F, 0.24F, 0.21F, 0.17F};
      TrackPoint kart = CareerData.getPoint(CareerData.playerIndex);
      int level = 1 + kart.slotIds[0];
      long[] durability = this.durability;
      durability[3] = durability[2] = durability[1] = durability[0] = this.maxDurability[level];
   }

   public final int getCounter(int index) {
      return this.damage[index];
   }

   private void reduceFuel(int amount) {
      this.fuel -= amount;
      if(this.fuel < 0) {
         this.fuel = 0;
      }

   }

   public final int getFuel() {
      return this.fuel;
   }

   /**
    * True as soon as any one of the four parts reaches zero durability.
    */
   public final boolean hasExpiredTimer() {
      return this.durability[0] == 0L || this.durability[1] == 0L || this.durability[2] == 0L || this.durability[3] == 0L;
   }

   public final void update(float delta) {
      if(GameWorld.animating && !this.dead) {
         float startAngle = this.angle;
         this.updateShadow();
         TrackPoint kart = CareerData.getPoint(CareerData.playerIndex);
         float topSpeed = CareerData.getTopSpeed(kart.x);
         float acceleration = CareerData.getAcceleration(kart.distance);
         float turnRate = CareerData.getTurnRate(kart.y);
         float brakeRate = CareerData.getBrakeRate(kart.y);
         // Boost raises both the speed limit and the acceleration by the same bonus.
         float speedLimit = topSpeed * speedScale;
         float boostBonus = CareerData.getBoostBonus(kart.velocity);
         if(this.boosting) {
            speedLimit += boostBonus;
            acceleration += boostBonus;
         }

         // acceleration falls off as the speed nears its limit
         float currentAcceleration = acceleration * (1.0F - -this.speed / speedLimit * (-this.speed / speedLimit));
         float targetSpeed = -speedLimit;
         float previousAngle = this.angle;
         // Steering is mirrored while the kart rolls backwards (speed > 0).
         int direction = 1;
         if(this.speed > 0.0F) {
            direction = -1;
         }

         if(Application.isLeftPressed()) {
            this.steerTime += delta;
            // Each frame turns by turnRate * delta, plus an extra turnRate * min(steerTime, 0.8) *
            // delta. After 0.8 s of holding, the turn rate reaches 1.8 times the base.
            this.angle -= direction * turnRate * delta;
            this.angle -= direction * turnRate * this.limitSteerTime(this.steerTime) * delta;
         } else if(Application.isRightPressed()) {
            this.steerTime += delta;
            this.angle += direction * turnRate * delta;
            this.angle += direction * turnRate * this.limitSteerTime(this.steerTime) * delta;
         } else {
            this.steerTime = 0.0F;
            if(!Application.isBrakePressed()) {
               Application.soundManager.stopEffectSlot(6);
            }
         }

         this.angle = keepAngle(previousAngle, this.angle, this.priority);
         if(this.lap < GameWorld.capacity) {
            boolean braking = false;
            // Braking applies only while the kart is moving forward or reversing slower than 0.1.
            if(Application.isBrakePressed() && this.speed < 0.1F) {
               braking = true;
            }

            if(!braking) {
               float edge;
               float grip;
               // Grip falls linearly from 1 at 0.25 (or 0.75) to 0.5 at the edge 0 (or 1); for
               // example, a radius of 0.1 gives 0.7.
               if((edge = this.radius) < 0.25F) {
                  grip = edge / 0.25F / 2.0F + 0.5F;
               } else if(edge > 0.75F) {
                  grip = (1.0F - edge) / 0.25F / 2.0F + 0.5F;
               } else {
                  grip = 1.0F;
               }

               if(grip < 1.0F) {
                  // Low grip pushes speed toward zero by (1 - grip) * brakeRate * delta. Forward
                  // speed never drops below 0.3 unless the player brakes, and reverse speed is
                  // capped at 0.1.
                  this.speed += (1.0F - grip) * brakeRate * delta;
                  if(this.speed > -0.3F && !Application.isBrakePressed()) {
                     this.speed = -0.3F;
                  }

                  if(this.speed > 0.1F) {
                     this.speed = 0.1F;
                  }

                  // off the road one random part wears down
                  int part = this.random.nextInt(4);
                  // For example, delta 0.05 removes 800 durability from the chosen part.
                  this.durability[part] -= (long)(delta * 16000.0F);
                  if(this.durability[part] < 0.0F) {
                     this.durability[part] = 0L;
                  }

                  TrackPoint current = CareerData.getPoint(CareerData.playerIndex);
                  int level = 1 + current.slotIds[0];
                  // Damage is durability divided by a third of the maximum, giving 0 to 3. For
                  // example, with a maximum of 140000 the step is 46666, so 100000 durability
                  // gives damage 2.
                  int step = (int) (this.maxDurability[level] / 3L);
                  this.damage[part] = (int) (this.durability[part] / step);
                  this.damage[4] = this.fuel / 300;
               } else if(this.speed < targetSpeed) {
                  // Above the limit, for example after boost ends, the kart closes a quarter of
                  // the gap to the limit each frame.
                  this.speed += (targetSpeed - this.speed) / 4.0F;
               } else {
                  this.speed -= currentAcceleration * delta;
               }
            } else {
               // Braking adds brakeRate * delta; the brake sound plays while forward speed is
               // still above 0.5, and reverse speed is capped at 0.1.
               this.speed += brakeRate * delta;
               if(this.speed < -0.5F) {
                  Application.soundManager.handleEvent(10, null);
               }

               if(this.speed > 0.1F) {
                  this.speed = 0.1F;
               }
            }

            ResourceCache.showTotalTime(this.getTotalTime());
         } else {
            // After the last lap the kart coasts, losing about 3% of its speed each frame.
            this.speed /= 1.03F;
         }

         ResourceCache.showBestTime(this.getBestTime());
         ResourceCache.showSpeed(this.speed / -CareerData.maxSpeed, -this.speed / CareerData.maxSpeed);
         ResourceCache.showPosition(GameWorld.objects.indexOf(GameWorld.getPlayer()));
         ResourceCache.showLap(this.lap, GameWorld.capacity);
         ResourceCache.showBoost(this.boostCharge);
         if(this.radius < 0.25F || this.radius > 0.75F) {
            Application.vibrate(20);
         }

         if(this.speed < -1.5F && !AchievementsScreen.isUnlocked(1)) {
            Application.achievements.unlock(1);
         }

         // priority is reused as the index of the nearest track point. It then drives the minimap
         // marker, the segment-progress value stored in radius and the direction checks in
         // keepAngle.
         this.priority = GameWorld.level.track.findNearestPoint(this.position[0], this.position[2]);
         GameWorld.slots.setMarker(0, this.priority);
         this.radius = Track.getSegmentProgress(this.priority, this.position[0], this.position[2]);
         float cos = (float)Math.cos(Math.toRadians(this.angle));
         float sin = (float)Math.sin(Math.toRadians(this.angle));
         // The predicted position moves 10 * delta * speed along the heading; it is committed only
         // if no wall is hit.
         float nextX = this.position[0] + 10.0F * delta * this.speed * cos;
         float nextZ = this.position[2] + 10.0F * delta * this.speed * sin;

         // Kart collisions are skipped in modes 1 and 5 and after the race is finished.
         if(GameModeMenu2.currentMode != 1 && GameModeMenu2.currentMode != 5 && this.lap < GameWorld.capacity) {
            for(int index = 0; index < GameWorld.objects.size(); ++index) {
               GameObject other;
               if((other = (GameObject)GameWorld.objects.elementAt(index)) != this) {
                  float dx = nextX - other.position[0];
                  float dz = nextZ - other.position[2];
                  float distanceSq;
                  // 2.25 is 1.5 squared, so karts touch at 1.5 units apart. The predicted position
                  // is pushed out along the contact normal until it is 1.5 away.
                  if((distanceSq = dx * dx + dz * dz) < 2.25D) {
                     float distance = (float)Math.sqrt(distanceSq);
                     float sharedSpeed = (other.speed + this.speed) / 2.0F;
                     float nx = dx / distance;
                     float nz = dz / distance;
                     // Speed is matched to the average of both karts plus 0.2 only when the normal
                     // points along this kart's heading.
                     if(nx * cos + nz * sin > 0.0F) {
                        this.speed = sharedSpeed + 0.2F;
                     }

                     nextX += nx * (1.5F - distance);
                     nextZ += nz * (1.5F - distance);
                     this.angle = other.angle;
                     this.angle = keepAngle(startAngle, this.angle, this.priority);
                     // The other kart gets a ±25 degree drift, with the sign taken from the side
                     // of the contact relative to the heading.
                     other.drift = nx * sin - nz * cos > 0.0F?25.0F:-25.0F;
                     AchievementsScreen.noCollisions = false;
                     Application.soundManager.handleEvent(7, null);
                     this.reduceFuel(20);
                  }

                  // The same test is repeated for the current position, so a kart already
                  // overlapping is pushed out even if the prediction missed it.
                  dx = this.position[0] - other.position[0];
                  dz = this.position[2] - other.position[2];
                  if((distanceSq = dx * dx + dz * dz) < 2.25D) {
                     float distance = (float)Math.sqrt(distanceSq);
                     float sharedSpeed = (other.speed + this.speed) / 2.0F;
                     float nx = dx / distance;
                     float nz = dz / distance;
                     if(nx * cos + nz * sin > 0.0F) {
                        this.speed = sharedSpeed + 0.2F;
                     }

                     nextX += nx * (1.5F - distance);
                     nextZ += nz * (1.5F - distance);
                     this.angle = other.angle;
                     this.angle = keepAngle(startAngle, this.angle, this.priority);
                     other.drift = nx * sin - nz * cos > 0.0F?25.0F:-25.0F;
                     AchievementsScreen.noCollisions = false;
                     Application.soundManager.handleEvent(7, null);
                     this.reduceFuel(20);
                  }
               }
            }
         }

         if(this.speed != 0.0F && this.lap < GameWorld.capacity) {
            int side = 0;
            // The wall check on the true side is tried first and decides side -1; the false side
            // is tested only if the first one found nothing.
            if(GameWorld.level.track.checkCollision(this.position[0], this.position[2], nextX, nextZ, true)) {
               side = -1;
            }

            if(side == 0 && GameWorld.level.track.checkCollision(this.position[0], this.position[2], nextX, nextZ, false)) {
               side = 1;
            }

            if(side != 0) {
               // For example, a corner angle of 0.1 gives bounce 1.0 and turns the kart 60 degrees
               // away from the wall.
               float bounce = 1.1F - GameWorld.level.track.getCornerAngle();
               this.angle += 60.0F * bounce * side;
               Application.vibrate(50);
               this.angle = keepAngle(startAngle, this.angle, this.priority);
               AchievementsScreen.noCollisions = false;
               Application.soundManager.handleEvent(8, null);
               this.reduceFuel(30);
               // The early return leaves the position unchanged and skips the boost update for
               // this frame.
               return;
            }
         }

         this.position[0] = nextX;
         this.position[2] = nextZ;
         if(GameModeMenu2.currentMode == 1) {
            ReplayRecorder.recordFrame(this.position[0], this.position[1], this.position[2], this.angle, this.totalTime + this.lapTime, this.speed);
         }

         TrackPoint boostKart = CareerData.getPoint(CareerData.playerIndex);
         // The boost level comes from slotIds[3] in the same way as durability, so it must also
         // lie between -1 and 3.
         int boostLevel = 1 + boostKart.slotIds[3];
         float chargeRate = this.boostChargeRates[boostLevel];
         float drainRate = this.boostDrainRates[boostLevel];
         // For example, level 2 charges at 0.09 per second, taking about 11 s to fill, and drains
         // at 0.24 per second, lasting about 4.2 s.
         if(this.boosting) {
            this.boostCharge -= drainRate * delta;
            if(this.boostCharge <= 0.0F) {
               this.boosting = false;
            }
         } else if(this.boostCharge > 1.0F) {
            Application.soundManager.handleEvent(13, null);
            this.boostCharge = 1.0F;
         } else if(this.boostCharge < 1.0F) {
            this.boostCharge += chargeRate * delta;
         }

         // Boost starts only from a full charge and then runs until the charge reaches zero.
         if(Application.isBoostPressed() && this.boostCharge >= 1.0F) {
            if(!this.boosting) {
               Application.soundManager.handleEvent(14, null);
               this.boosting = true;
            }
         }
      }
   }

   private float limitSteerTime(float time) {
      if(time > 0.8F) {
         time = 0.8F;
      }

      return time;
   }

   // falls back to the previous angle when the direction check reaches 0.3
   private static float keepAngle(float previous, float angle, int segment) {
      if(Track.getDirectionDot(angle, segment) < 0.3D) {
         return angle;
      }

      return previous;
   }

   /**
    * The leading 0 is written before the base fields but readState() does not read it, so the
    * reader must consume that int first.
    */
   public final void writeState(DataOutputStream stream) throws IOException {
      stream.writeInt(0);
      this.writeBase(stream);
   }

   public final void readState(DataInputStream stream) throws IOException {
      this.readBase(stream);
   }

   /**
    * Karts are always drawn in mode 4; otherwise they are drawn only when the track marks their
    * layer as active.
    */
   public final boolean isActive() {
      return GameWorld.level.track.isSegmentActive(this.layer) || GameModeMenu2.currentMode == 4;
   }

   static {
      speedScale = 1.0F;
   }
}
