/*
 * Base for records laid out as header, one length byte, then a body that subclasses supply through
 * writeBody and readBody. writeTo writes a zero placeholder, appends the body and patches its
 * length in; readFrom reads that length and gives readBody only those bytes.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// ---------------------------------------------------------------------
/*
 * Serialized messages with framing data.
*/
public abstract class FramedMessage extends SaveRecord {
    private byte[] buffer;

    public FramedMessage() {
    }

    public abstract void writeBody(DataOutputStream outputStream)
    throws IOException;

    public abstract void readBody(DataInputStream inputStream) throws
            IOException;

    public final void writeTo(OutputStream stream) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(buf);
        writeHeader(outputStream);
        // Example: a three-byte header, this placeholder and a 10-byte body give 14 bytes, so
        // index 3 becomes 10; the patch only lands on the placeholder when writeHeader writes
        // exactly three bytes.
        outputStream.write(0);
        writeBody(outputStream);
        buffer = buf.toByteArray();
        // the body length goes into the placeholder byte written above
        buffer[3] = (byte) (buffer.length - 4);
        stream.write(buffer, 0, buffer.length);

    }

    public final void readFrom(InputStream stream) throws IOException {
        readHeader(stream);
        DataInputStream dataStream = new DataInputStream(stream);

        // Read unsigned, so the length is 0 to 255; a longer body cannot be read back whole.
        int length = dataStream.readUnsignedByte();

        buffer = new byte[length];
        dataStream.readFully(buffer, 0, length);

        // Parsing from a private copy keeps readBody from reading past its own body.
        ByteArrayInputStream buf = new ByteArrayInputStream(buffer);
        DataInputStream dataStream1 = new DataInputStream(buf);
        readBody(dataStream1);

    }
}
