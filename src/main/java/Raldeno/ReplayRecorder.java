/*
 * Plays back a recorded run as a ghost car. recordFrame appends poses, with the current key
 * states, to a pending list, and commitRecording promotes that list to the played one when it
 * holds frames. update then interpolates between played frames by elapsed time. The ghost's
 * priority is set to its nearest centre-path point and compared with the player's priority to slow
 * the ghost when it is far ahead.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// Replay recorder - captures race data for ghost car replay and records player input

public final class ReplayRecorder extends GameObject {
    private int frameIndex;
    private boolean playing;
    private float elapsed;
    private static ItemList pendingRecording = new ItemList();
    private static ItemList recordedFrames = new ItemList();

    public ReplayRecorder() {
        // Starts at 1 so the frame before it, at frameIndex - 1, exists whenever interpolation
        // runs.
        frameIndex = 1;
        playing = false;
        elapsed = 0.0f;
    }

    public static void reset() {
        pendingRecording = new ItemList();
        recordedFrames = new ItemList();
    }

    public final int getCounter(int i) {
        return 0;
    }

    public final void start() {
        playing = true;
    }

    public final void update(float f) {
        if (!playing) return;

        // A lead of more than 4 over the player's priority slows the ghost: at 6 time advances at
        // half speed, at 8 at a quarter.
        int dist = priority - GameWorld.getPlayer().priority;
        if (dist > 4) {
            f /= dist - 4;
        }

        elapsed += f;

        if (frameIndex < recordedFrames.items.size() - 1) {
            int ms = (int)(elapsed * 1000.0f);
            PositionMessage next = (PositionMessage)recordedFrames.items.elementAt(frameIndex);
            // Skips to the first frame whose timestamp reaches the elapsed milliseconds; alpha
            // then blends from the previous frame, e.g. frames at 100 and 200 ms with 150 elapsed
            // give 0.5.
            while (next.timestamp < ms && frameIndex < recordedFrames.items.size() - 1) {
                next = (PositionMessage)recordedFrames.items.elementAt(++frameIndex);
            }
            PositionMessage prev = (PositionMessage)recordedFrames.items.elementAt(frameIndex - 1);
            float t = next.timestamp - prev.timestamp;
            float alpha = (ms - prev.timestamp) / t;

            position[0] = next.posX * alpha + prev.posX * (1.0f - alpha);
            position[1] = next.posY * alpha + prev.posY * (1.0f - alpha);
            position[2] = next.posZ * alpha + prev.posZ * (1.0f - alpha);
            angle = next.angle * alpha + prev.angle * (1.0f - alpha);

            priority = GameWorld.level.track.findNearestPoint(position[0], position[2]);
            GameWorld.slots.setMarker(id, priority);
        }
    }

    public final boolean isActive() {
        if (OptionsScreen.ghostCarEnabled && recordedFrames.items.size() > 0) {
            return true;
        }
        return false;
    }

    public static void commitRecording() {
        // An empty pending list leaves the last recording in place.
        if (pendingRecording.items.size() > 0) {
            recordedFrames = pendingRecording;
            pendingRecording = new ItemList();
        }
    }

    public static void discardPending() {
        pendingRecording = new ItemList();
    }

    public static void recordFrame(float px, float py, float pz, float a, long timestamp, float speed) {
        ItemList list = pendingRecording;
        PositionMessage msg = new PositionMessage(px, py, pz, a, timestamp, speed,
                Application.canvas.getKeyStates());
        list.items.addElement(msg);
    }

    public final void writeState(DataOutputStream out) {
    }

    public final void readState(DataInputStream in) {
    }
}
