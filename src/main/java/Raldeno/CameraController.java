/*
 * Keeps one shared M3G camera and its transform in static fields and repositions them on each
 * update according to the current mode. update reads the player's position and heading from
 * GameWorld and picks an eye point and a point to look at. lookAt uses those two points to rebuild
 * cameraTransform, which is then copied onto the camera together with a fresh perspective. Modes 0
 * and 1 follow behind the player, 2 and 4 swing around the player, 3 circles a fixed point and 5
 * sways around the last stored target. createCamera must run before update, since every mode calls
 * methods on camera.
 */
package Raldeno;

import javax.microedition.m3g.Camera;
import javax.microedition.m3g.Transform;

public final class CameraController
{
    /**
     * Selects the branch taken in update; it starts at 1 and setMode stores any value above 5 as
     * 5.
     */
    private static int mode;
    private static Camera camera;
    /**
     * In modes 0 and 1 this is a heading in degrees eased toward the player's heading;
     * updateOrbitCamera instead stores its orbit angle times 30.
     */
    private static float angle;
    /**
     * Scratch row-major 4x4 matrix shared by lookAt and getCameraPosition; each overwrites it, so
     * its contents hold only right after one of those calls.
     */
    private static float[] matrix;
    private static Transform cameraTransform;
    /**
     * Reusable holder for the rotation-plus-translation matrix that lookAt multiplies onto the
     * target transform.
     */
    private static final Transform lookTransform;
    /**
     * Holds the player position in modes 0 and 1 and the eye point in modes 2 to 4; mode 5 never
     * writes it, so it reuses whatever the previous mode last stored.
     */
    private static float[] target;
    /**
     * Normalised view direction, meaningful only between the steps of lookAt.
     */
    private static float dirX;
    private static float dirY;
    private static float dirZ;
    /**
     * Grows only through addTime and feeds the shake sine in mode 1.
     */
    private static float time;
    /**
     * Phase of the swaying modes; cleared by setMode and lowered by 0.3 on every update in modes 2
     * to 5.
     */
    private static float orbitTimer;
    /**
     * Player position in modes 2 and 4, and the fixed look-at point (0, 1, 0) in mode 3.
     */
    private static float[] playerPosition;
    
    public static float getAngle() {
        return CameraController.angle;
    }
    
    public static void resetAngle(final float value) {
        CameraController.angle = 0.0f;
    }
    
    /**
     * Clearing angle and orbitTimer makes a new mode start its easing and sway from zero.
     */
    public static void setMode(final int mode) {
        CameraController.angle = 0.0f;
        CameraController.orbitTimer = 0.0f;
        if (mode > 5) {
            CameraController.mode = 5;
            return;
        }
        CameraController.mode = mode;
    }
    
    public static int getMode() {
        return CameraController.mode;
    }
    
    /**
     * In the row-major matrix the translation sits in elements 3, 7 and 11, which lookAt leaves
     * equal to the eye point, so this returns where the camera was put by the last update.
     */
    public static void getCameraPosition(final float[] out) {
        CameraController.cameraTransform.get(CameraController.matrix);
        out[0] = CameraController.matrix[3];
        out[1] = CameraController.matrix[7];
        out[2] = CameraController.matrix[11];
    }
    
    public static Transform getCameraTransform() {
        return CameraController.cameraTransform;
    }
    
    public static Camera getCamera() {
        return CameraController.camera;
    }
    
    /**
     * 80 degree vertical field of view, aspect from the screen size, clip planes at 1 and 57;
     * modes 0, 1 and 5 reapply the same values on each update.
     */
    public static Camera createCamera() {
        (CameraController.camera = new Camera()).setPerspective(80.0f, (float)Application.screenWidth / Application.screenHeight, 1.0f, 57.0f);
        return CameraController.camera;
    }
    
    public static void addTime(final float delta) {
        CameraController.time += delta;
    }
    
    public static void update() {
        switch (CameraController.mode) {
            case 0: {
                GameWorld.getPlayer().getPosition(CameraController.target);
                // Each call closes a third of the gap to the player's heading: going from 0 toward
                // 90 the angle becomes 30, then 50, then about 63.3.
                CameraController.angle += (GameWorld.getPlayer().getAngle() - CameraController.angle) / 3.0f;
                // The eye sits 7 units out along the heading and 4 up, looking at a point 3 above
                // the player; with angle 0 the eye is at target + (7, 4, 0).
                lookAt(CameraController.cameraTransform, CameraController.target[0] + 7.0f * (float)Math.cos(Math.toRadians(CameraController.angle)), CameraController.target[1] + 4.0f, CameraController.target[2] + 7.0f * (float)Math.sin(Math.toRadians(CameraController.angle)), CameraController.target[0], CameraController.target[1] + 3.0f, CameraController.target[2]);
                CameraController.camera.setTransform(CameraController.cameraTransform);
                CameraController.camera.setPerspective(80.0f, (float)Application.screenWidth / Application.screenHeight, 1.0f, 57.0f);
                break;
            }
            case 1: {
                GameWorld.getPlayer().getPosition(CameraController.target);
                final float phase = GameWorld.getPlayer().radius;
                // Shake strength grows towards both ends of the phase range
                float shakeFactor;
                if (phase < 0.3f) {
                    shakeFactor = 1.0f - phase / 0.3f;
                }
                else if (phase > 0.7f) {
                    shakeFactor = (phase - 0.7f) / 0.3f;
                }
                else {
                    shakeFactor = 0.0f;
                }
                // shakeFactor enters twice, so the amplitude is 0.1 times its square: phase 0.15
                // gives factor 0.5 and a swing of 0.025 units, while any phase from 0.3 to 0.7
                // gives none.
                final float shakeOffset = shakeFactor * 0.1f * (float)Math.sin(CameraController.time * 3000.0f) * shakeFactor;
                CameraController.angle += (GameWorld.getPlayer().getAngle() - CameraController.angle) / 2.0f;
                // The offset is added to both eye and look-at height, so the camera moves up and
                // down without tilting; the eye is only 1 unit from the player, level with the
                // point 1 above it.
                lookAt(CameraController.cameraTransform, CameraController.target[0] + 1.0f * (float)Math.cos(Math.toRadians(CameraController.angle)), CameraController.target[1] + 1.0f + shakeOffset, CameraController.target[2] + 1.0f * (float)Math.sin(Math.toRadians(CameraController.angle)), CameraController.target[0], CameraController.target[1] + 1.0f + shakeOffset, CameraController.target[2]);
                CameraController.camera.setTransform(CameraController.cameraTransform);
                CameraController.camera.setPerspective(80.0f, (float)Application.screenWidth / Application.screenHeight, 1.0f, 57.0f);
                break;
            }
            case 2: {
                updateOrbitCamera();
                break;
            }
            case 3: {
                // These are radians: orbitAngle swings between 3.4 and 4.0, the eye traces an
                // ellipse with radii 2.5 and 3.2 at heights 1.5 to 2.5, and it always faces (0, 1,
                // 0).
                final float orbitAngle = 3.7f + (float)Math.cos(CameraController.orbitTimer * 0.2f) * 0.3f;
                CameraController.target[0] = 2.5f * (float)Math.cos(orbitAngle);
                CameraController.target[1] = 2.0f + (float)Math.cos(CameraController.orbitTimer * 0.1f) / 2.0f;
                CameraController.target[2] = 3.2f * (float)Math.sin(orbitAngle);
                CameraController.playerPosition[0] = 0.0f;
                CameraController.playerPosition[1] = 1.0f;
                CameraController.playerPosition[2] = 0.0f;
                lookAt(CameraController.cameraTransform, CameraController.target[0], CameraController.target[1], CameraController.target[2], CameraController.playerPosition[0], CameraController.playerPosition[1], CameraController.playerPosition[2]);
                CameraController.orbitTimer += -0.3f;
                CameraController.camera.setTransform(CameraController.cameraTransform);
                // Narrower 60 degree view whose aspect divides the width by the height less 18 and
                // 160.
                CameraController.camera.setPerspective(60.0f, (float)Application.screenWidth / (Application.screenHeight - 18 - 160), 1.0f, 57.0f);
                break;
            }
            case 4: {
                updateOrbitCamera();
                break;
            }
            case 5: {
                // Degrees here: the player's heading plus 0.1 plus a sway of up to 0.5 either way,
                // used directly without easing and without being stored in angle.
                final float angle = GameWorld.getPlayer().getAngle() + 0.1f + (float)Math.cos(CameraController.orbitTimer * 0.2f) * 0.5f;
                lookAt(CameraController.cameraTransform, CameraController.target[0] + 7.0f * (float)Math.cos(Math.toRadians(angle)), CameraController.target[1] + 4.0f, CameraController.target[2] + 7.0f * (float)Math.sin(Math.toRadians(angle)), CameraController.target[0], CameraController.target[1] + 3.0f, CameraController.target[2]);
                CameraController.orbitTimer += -0.3f;
                CameraController.camera.setTransform(CameraController.cameraTransform);
                CameraController.camera.setPerspective(80.0f, (float)Application.screenWidth / Application.screenHeight, 1.0f, 57.0f);
                break;
            }
        }
    }
    
    /**
     * Shared by modes 2 and 4. orbitAngle is in radians and spans 0.1 minus 0.5 to 0.1 plus 0.5;
     * the eye stays 5 units out horizontally and 1.2 above the player and looks at the point 1
     * above it. At orbitTimer 0 the angle is 0.6.
     */
    private static void updateOrbitCamera() {
        GameWorld.getPlayer().getPosition(CameraController.playerPosition);
        final float orbitAngle = 0.1f + (float)Math.cos(CameraController.orbitTimer * 0.1f) * 0.5f;
        CameraController.target[0] = CameraController.playerPosition[0] + 5.0f * (float)Math.cos(orbitAngle);
        CameraController.target[1] = CameraController.playerPosition[1] + 1.2f;
        CameraController.target[2] = CameraController.playerPosition[2] + 5.0f * (float)Math.sin(orbitAngle);
        lookAt(CameraController.cameraTransform, CameraController.target[0], CameraController.target[1], CameraController.target[2], CameraController.playerPosition[0], CameraController.playerPosition[1] + 1.0f, CameraController.playerPosition[2]);
        CameraController.orbitTimer += -0.3f;
        CameraController.camera.setTransform(CameraController.cameraTransform);
        // Stores the orbit angle scaled for getAngle; 0.6 becomes 18.
        CameraController.angle = orbitAngle * 30.0f;
        // 40 degree view using the same reduced-height aspect as mode 3.
        CameraController.camera.setPerspective(40.0f, (float)Application.screenWidth / (Application.screenHeight - 18 - 160), 1.0f, 57.0f);
    }
    
    /**
     * Writes into transform a camera placed at the eye, looking at the target, with world y as up.
     * Eye and target must differ and the view must not be vertical, or one of the two lengths
     * below is zero.
     */
    private static void lookAt(final Transform transform, final float eyeX, final float eyeY, final float eyeZ, final float targetX, final float targetY, final float targetZ) {
        CameraController.dirX = targetX - eyeX;
        CameraController.dirY = targetY - eyeY;
        CameraController.dirZ = targetZ - eyeZ;
        final float length = (float)Math.sqrt(CameraController.dirX * CameraController.dirX + CameraController.dirY * CameraController.dirY + CameraController.dirZ * CameraController.dirZ);
        CameraController.dirX /= length;
        CameraController.dirY /= length;
        CameraController.dirZ /= length;
        transform.setIdentity();
        // This translation by eye minus target, combined with the target placed in the matrix's
        // last column, gives a net translation to the eye: T(eye - target) * T(target) * R =
        // T(eye) * R.
        transform.postTranslate(eyeX - targetX, eyeY - targetY, eyeZ - targetZ);
        final float dirX = CameraController.dirX;
        final float dirY = CameraController.dirY;
        final float dirZ = CameraController.dirZ;
        // Side axis: view direction crossed with world up (0, 1, 0)
        final float crossX = dirY * 0.0f - dirZ;
        final float crossY = dirZ * 0.0f - dirX * 0.0f;
        final float crossZ = dirX - dirY * 0.0f;
        final float invLength = 1.0f / (float)Math.sqrt(crossX * crossX + crossY * crossY + crossZ * crossZ);
        final float sideX = crossX * invLength;
        final float sideY = crossY * invLength;
        final float sideZ = crossZ * invLength;
        // up = side x dir, already unit length because side and dir are perpendicular unit
        // vectors.
        final float upX = sideY * dirZ - sideZ * dirY;
        final float upY = sideZ * dirX - sideX * dirZ;
        final float upZ = sideX * dirY - sideY * dirX;
        // Columns are side, up and the negated view direction, because an M3G camera looks along
        // its local -Z axis.
        CameraController.matrix[0] = sideX;
        CameraController.matrix[1] = upX;
        CameraController.matrix[2] = -dirX;
        CameraController.matrix[3] = targetX;
        CameraController.matrix[4] = sideY;
        CameraController.matrix[5] = upY;
        CameraController.matrix[6] = -dirY;
        CameraController.matrix[7] = targetY;
        CameraController.matrix[8] = sideZ;
        CameraController.matrix[9] = upZ;
        CameraController.matrix[10] = -dirZ;
        CameraController.matrix[11] = targetZ;
        CameraController.matrix[12] = 0.0f;
        CameraController.matrix[13] = 0.0f;
        CameraController.matrix[14] = 0.0f;
        CameraController.matrix[15] = 1.0f;
        CameraController.lookTransform.set(CameraController.matrix);
        transform.postMultiply(CameraController.lookTransform);
    }
    
    static {
        // Camera stays null until createCamera; the scratch arrays and transforms are allocated
        // once here and reused on every frame.
        CameraController.mode = 1;
        CameraController.camera = null;
        CameraController.angle = 0.0f;
        CameraController.matrix = new float[16];
        CameraController.cameraTransform = new Transform();
        lookTransform = new Transform();
        CameraController.target = new float[3];
        CameraController.dirX = 0.0f;
        CameraController.dirY = 0.0f;
        CameraController.dirZ = 0.0f;
        CameraController.time = 0.0f;
        CameraController.orbitTimer = 0.0f;
        CameraController.playerPosition = new float[3];
    }
}
