/*
 * Serializes a record made of the inherited header plus one byte, flags; readFrom must consume the
 * same header before it takes that byte.
 */
package Raldeno;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// ---------------------------------------------------------------------
/*
 * Message carrying a single serialized byte
*/
public final class ByteMessage extends SaveRecord {
    private byte flags;

    public ByteMessage() {
        id = 32;
    }

    public final void writeTo(OutputStream stream) throws IOException {
        DataOutputStream dataStream = new DataOutputStream(stream);
        writeHeader(dataStream);
        dataStream.writeByte(flags);
    }

    public final void readFrom(InputStream stream) throws IOException {
        readHeader(stream);
        // At end of stream read returns -1, which the cast stores as the byte -1 without raising
        // an error.
        flags = (byte)stream.read();
    }
}
