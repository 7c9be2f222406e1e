/*
 * Framed record carrying a position, an angle, a timestamp, a speed and key states; writeBody and
 * readBody must use the same field order.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// ---------------------------------------------------------------------
/*
 * Serialized message containing position data.
 */
public final class PositionMessage extends FramedMessage {
    public float posX;
    public float posY;
    public float posZ;
    public float angle;
    public long timestamp;
    public float speed;
    public int keyStates;

    public PositionMessage() {
        id = 64;
    }

    /**
     * Assignment order here does not matter; only the order in writeBody and readBody fixes the
     * wire layout.
     */
    public PositionMessage(float posX, float posY, float posZ, float angle,
                           long timestamp, float speed, int keyStates) {
        this.posX = posX;
        this.posY = posY;
        this.posZ = posZ;
        this.speed = speed;
        this.timestamp = timestamp;
        this.angle = angle;
        this.keyStates = keyStates;
        id = 64;
    }

    /**
     * The body is a fixed 32 bytes: four floats (16), a long (8), a float (4) and an int (4), well
     * inside the parent's one-byte length limit of 255.
     */
    public final void writeBody(DataOutputStream stream)
    throws IOException {
        stream.writeFloat(posX);
        stream.writeFloat(posY);
        stream.writeFloat(posZ);
        stream.writeFloat(angle);
        stream.writeLong(timestamp);
        stream.writeFloat(speed);
        stream.writeInt(keyStates);
    }

    public final void readBody(DataInputStream stream) throws IOException {
        posX = stream.readFloat();
        posY = stream.readFloat();
        posZ = stream.readFloat();
        angle = stream.readFloat();
        timestamp = stream.readLong();
        speed = stream.readFloat();
        keyStates = stream.readInt();
    }
}
