/*
 * Carries one long timestamp under id 65; writeBody emits eight bytes that readBody consumes in
 * the same order.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// ---------------------------------------------------------------------
/*
 * Message containing timestamp
*/
public final class TimestampMessage extends FramedMessage {
    public long timestamp;

    /**
     * Leaves timestamp at zero; callers assign the public field before writing.
     */
    public TimestampMessage() {
        id = 65;
    }

    public final void writeBody(DataOutputStream stream)
    throws IOException {
        stream.writeLong(timestamp);
    }

    public final void readBody(DataInputStream stream) throws IOException {
        timestamp = stream.readLong();
    }
}
