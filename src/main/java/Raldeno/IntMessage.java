/*
 * Carries one int in a frame with id 67; the four bytes writeBody emits are exactly what readBody
 * consumes.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// ---------------------------------------------------------------------
/*
 * Message carrying a single serialized integer number
*/
public final class IntMessage extends FramedMessage {
    public int value;

    public IntMessage() {
        id = 67;
    }

    /**
     * Sets id here too, since this constructor does not chain to the no-argument one.
     */
    public IntMessage(int val) {
        id = 67;
        value = val;
    }

    public final void writeBody(DataOutputStream stream) throws IOException {
        stream.writeInt(value);
    }

    public final void readBody(DataInputStream stream) throws IOException {
        value = stream.readInt();
    }
}
