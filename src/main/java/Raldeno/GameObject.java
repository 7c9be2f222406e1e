/*
 * Base class for a racing kart that keeps its position, heading, drift, speed and lap timing, and
 * renders it with M3G. Each frame the caller runs step(), which advances the particle trail,
 * decays drift and then calls the subclass update(); it then calls draw(), which builds the model
 * transform from position, angle and drift. The shadow quad draw() uses is static, so
 * loadShadowMesh() has to run before karts are drawn with shadows on. writeBase() and readBase()
 * carry the shared fields for a subclass's writeState() and readState(). Lap counting and timing
 * run through addTime(), completeLap() and finishLap().
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.CompositingMode;
import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.IndexBuffer;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

public abstract class GameObject {
   // model transform
   private Transform transform;
   /**
    * Frame counter; draw() uses frame % 4 to choose one of four kart meshes.
    */
   private int frame;
   public int id;
   /**
    * Set by kill(); PlayerKart.update() does nothing while this is true.
    */
   protected boolean dead;
   /**
    * Despite its name, PlayerKart overwrites this each frame with the kart's progress across the
    * track segment. The default 0.5 lies in the full-grip band of 0.25 to 0.75.
    */
   public float radius;
   /**
    * Extra heading in degrees that is added to angle only when drawing; step() decays it and
    * collisions set it to ±25.
    */
   float drift;
   /**
    * Heading in degrees; movement uses cos and sin of it on the X and Z axes.
    */
   float angle;
   /**
    * Negative values move forward along the heading, positive values roll backwards.
    */
   public float speed;
   float[] position;
   float steering;
   float drag;
   /**
    * Laps completed; it is a byte and decrementLap() can push it below zero.
    */
   public byte lap;
   /**
    * Starts at 600000 so the first lap with lap >= 0 replaces it.
    */
   long bestTime;
   /**
    * Time accumulated in the current lap, added through addTime() and moved into totalTime by
    * completeLap().
    */
   long lapTime;
   long totalTime;
   private int lapIndex;
   public int layer;
   public int priority;
   // kart status for the lens flare (0 = racing); nothing in the game sets another value
   public int status;
   private String name;
   private static Mesh shadowMesh;
   private static Texture2D tex;
   /**
    * Particle trail; it exists only if trails were enabled when the kart was built.
    */
   private ParticleSystem trail;
   private float[] cameraPosition;

   public final ParticleSystem getTrail() {
      return this.trail;
   }

   public GameObject() {
      this.transform = new Transform();
      this.frame = 0;
      this.id = -1;
      this.dead = false;
      this.radius = 0.5F;
      this.drift = 0.0F;
      this.angle = 0.0F;
      this.speed = 0.0F;
      this.position = new float[3];
      this.steering = 0.0F;
      this.drag = 0.0F;
      this.lap = 0;
      this.bestTime = 600000L;
      this.layer = 0;
      this.priority = 5;
      this.name = "";
      this.trail = null;
      this.cameraPosition = new float[3];

      if(Application.trailsEnabled) {
         this.trail = new ParticleSystem(10);
      }

   }

   /**
    * Sets both time fields to 999999, so getTotalTime() returns 1999998 for a dead kart.
    */
   public final void kill() {
      this.lapTime = 999999L;
      this.totalTime = 999999L;
      this.dead = true;
   }

   public final boolean isDead() {
      return this.dead;
   }

   public abstract void update(float delta);

   public abstract int getCounter(int index);

   /**
    * Total race time so far, including the lap still running.
    */
   public final long getTotalTime() {
      return this.totalTime + this.lapTime;
   }

   public final void step(float delta) {
      if(OptionsScreen.gfxEnabled && Application.trailsEnabled) {
         this.trail.update(delta, this.transform);
      }

      // Both branches amount to drift -= 5 * drift * delta, which moves drift toward zero. For
      // example, drift 25 with delta 0.02 drops to 22.5.
      if(this.drift > 0.0F) {
         this.drift -= this.drift / 2.0F * 10.0F * delta;
      } else if(this.drift < 0.0F) {
         this.drift += -this.drift / 2.0F * 10.0F * delta;
      }

      this.update(delta);
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getName() {
      return this.name;
   }

   public final void setLayer(int layer) {
      this.layer = layer;
   }

   public final float getRadius() {
      return this.radius;
   }

   /**
    * Builds a flat quad of 4 vertices. The positions are 16 by 26 units, scaled by 0.1 to 1.6 by
    * 2.6, and texture corners are mapped 0 to 1. Alpha blending is on, depth test and depth write
    * are off, culling is off and scope is 1. If the image fails to load, the IOException is
    * swallowed and shadowMesh keeps its earlier value.
    */
   public static void loadShadowMesh() {
      try {
         Image image = Image.createImage("/kart_shadow.png");
         tex = new Texture2D(new Image2D(Image2D.RGBA, image));
         Texture2D texture = GameObject.tex;
         VertexBuffer buffer = new VertexBuffer();
         buffer.setDefaultColor(-10461088);
         short[] positions = new short[]{-8, 0, 13, -8, 0, -13, 8, 0, 13, 8, 0, -13};
         VertexArray positionArray = new VertexArray(positions.length / 3, 3, 2);
         positionArray.set(0, positions.length / 3, positions);
         buffer.setPositions(positionArray, 0.1F, null);
         byte[] texCoords = new byte[]{0, 0, 0, 1, 1, 0, 1, 1};
         VertexArray texCoordArray = new VertexArray(texCoords.length / 2, 2, 1);
         texCoordArray.set(0, texCoords.length / 2, texCoords);
         buffer.setTexCoords(0, texCoordArray, 1.0F, null);
         TriangleStripArray strip = new TriangleStripArray(0, new int[]{4});
         Appearance appearance = new Appearance();
         PolygonMode polygonMode;
         (polygonMode = new PolygonMode()).setCulling(PolygonMode.CULL_NONE);
         polygonMode.setPerspectiveCorrectionEnable(true);
         CompositingMode compositingMode;
         (compositingMode = new CompositingMode()).setBlending(CompositingMode.ALPHA);
         compositingMode.setDepthWriteEnable(false);
         compositingMode.setDepthTestEnable(false);
         appearance.setCompositingMode(compositingMode);
         appearance.setPolygonMode(polygonMode);
         appearance.setTexture(0, texture);
         Mesh mesh;
         (mesh = new Mesh(buffer, new IndexBuffer[]{strip}, new Appearance[]{appearance})).setScope(1);
         shadowMesh = mesh;
      } catch (IOException e) {
         ;
      }
   }

   public final void updateShadow() {
      Track.getTrackPoint(GameWorld.level.track.getLayer(this.layer).index);
   }

   public final void setFrame(int frame) {
      this.frame = frame;
   }

   public final float getAngle() {
      return this.angle;
   }

   /**
    * Counts one step of achievement progress and then closes the lap.
    */
   public final void finishLap() {
      Application.achievements.addProgress(1);
      this.completeLap();
   }

   public final void decrementLap() {
      this.lap--;
   }

   public final void addTime(long time) {
      this.lapTime += time;
   }

   public final long getBestTime() {
      return this.bestTime;
   }

   /**
    * Adds the lap time to the total. The best time is updated only for laps with a lap count of
    * zero or more. In mode 4 the lap time is sent over Bluetooth. Last, the lap clock is reset and
    * the counter is incremented.
    */
   public final void completeLap() {
      this.totalTime += this.lapTime;
      if(this.lapTime < this.bestTime && this.lap >= 0) {
         this.bestTime = this.lapTime;
      }

      if(GameModeMenu2.currentMode == 4) {
         TimestampMessage message;
         (message = new TimestampMessage()).timestamp = this.lapTime;
         Application.getInstance().getBluetoothManager().sendMessage(message);
      }

      this.lapTime = 0L;
      ++this.lap;
   }

   /**
    * True once the lap count reaches GameWorld.capacity.
    */
   public final boolean isFinished() {
      return this.lap >= GameWorld.capacity;
   }

   public final float[] getPosition() {
      return this.position;
   }

   public final void getPosition(float[] target) {
      this.copyPosition(target);
   }

   public final void copyPosition(float[] target) {
      target[0] = this.position[0];
      target[1] = this.position[1];
      target[2] = this.position[2];
   }

   /**
    * position[1] is set to 0 whatever y is passed.
    */
   public final void setPosition(float x, float y, float z) {
      this.position[0] = x;
      this.position[1] = 0.0F;
      this.position[2] = z;
   }

   public final void setSpeed(float speed) {
      this.speed = speed;
   }

   public final void setSteering(float steering) {
      this.steering = steering;
   }

   public final void setDrag(float drag) {
      this.drag = drag;
   }

   public abstract boolean isActive();

   /**
    * The transform is rebuilt from identity on every call as a translation, then a Y-axis rotation
    * of -90 - (angle + drift) degrees. The shadow is rendered first, and because it writes no
    * depth the kart covers it.
    */
   public final void draw(Graphics3D g3d) {
      if(this.isActive()) {
         this.transform.setIdentity();
         this.transform.postTranslate(this.position[0], this.position[1], this.position[2]);
         this.transform.postRotate(-90.0F - (this.angle + this.drift), 0.0F, 1.0F, 0.0F);
         if(OptionsScreen.gfxEnabled && Application.shadowsEnabled) {
            g3d.render(shadowMesh, this.transform);
         }

         boolean far = false;
         CameraController.getCameraPosition(this.cameraPosition);
         // This is squared distance on the ground plane only (X and Z); height is ignored.
         float distanceSq = (this.position[0] - this.cameraPosition[0]) * (this.position[0] - this.cameraPosition[0]) + (this.position[2] - this.cameraPosition[2]) * (this.position[2] - this.cameraPosition[2]);
         // 50 is a squared distance, so the switch happens at about 7.07 units. Karts farther away
         // use kartNodes and nearer ones use kartBodyNodes.
         if(distanceSq > 50.0F) {
            far = true;
         }

         g3d.render(far?TrackAssets.kartNodes[this.frame % 4]:TrackAssets.kartBodyNodes[this.frame % 4], this.transform);
         if(OptionsScreen.gfxEnabled && Application.trailsEnabled) {
            this.trail.render(g3d);
         }

      }
   }

   public abstract void writeState(DataOutputStream stream) throws IOException;

   public abstract void readState(DataInputStream stream) throws IOException;

   /**
    * readBase() reads these fields in exactly this order (steering, name, lapIndex, id, frame), so
    * the two methods must change together.
    */
   public final void writeBase(DataOutputStream stream) throws IOException {
      stream.writeFloat(this.steering);
      stream.writeUTF(this.name);
      stream.writeInt(this.lapIndex);
      stream.writeInt(this.id);
      stream.writeInt(this.frame);
   }

   public final void readBase(DataInputStream stream) throws IOException {
      this.steering = stream.readFloat();
      this.name = stream.readUTF();
      this.lapIndex = stream.readInt();
      this.id = stream.readInt();
      this.frame = stream.readInt();
      int savedFrame = this.frame;
      this.frame = savedFrame;
   }
}
