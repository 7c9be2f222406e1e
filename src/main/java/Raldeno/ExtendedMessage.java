/*
 * Encodes a record as the inherited header, a pair count, that many key/value UTF strings, then a
 * length-prefixed byte payload, and decodes the same layout. writeTo builds the whole record in
 * memory, sends it, then prints it to standard output; readFrom appends the decoded pairs to the
 * vectors already held.
 */
package Raldeno;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

// ---------------------------------------------------------------------
/*
 * Serializes extended message.
*/
public final class ExtendedMessage extends SaveRecord {
    /**
     * Parallel to values: entry i of keys pairs with entry i of values, so values needs at least
     * as many entries as keys when writing.
     */
    Vector keys;
    Vector values;
    private byte[] encoded;
    private byte[] payload;

    public ExtendedMessage() {
        id = 34;
        keys = new Vector();
        values = new Vector();
    }

    public ExtendedMessage(Vector keys, Vector values, byte[] data) {
        id = 34;
        this.keys = keys;
        this.values = values;
        payload = data;
    }

    public final void writeTo(OutputStream stream) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(buf);

        writeHeader(dataStream);

        dataStream.writeInt(keys.size());

        for (int i = 0; i < keys.size(); i++) {
            dataStream.writeUTF((String) keys.elementAt(i));
            dataStream.writeUTF((String) values.elementAt(i));
        }
        // A null payload is written as length 0, which readFrom treats as no payload.
        if (payload == null) {
            dataStream.writeInt(0);
        } else {
            dataStream.writeInt(payload.length);
            dataStream.write(payload, 0, payload.length);
        }
        encoded = buf.toByteArray();
        stream.write(encoded, 0, encoded.length);
        System.out.println("Message: " + this.id);
        System.out.println("> ");
        // Bytes print as signed decimals, so 0xFF shows as -1.
        for (int i = 0; i < encoded.length; i++) {
            System.out.print(encoded[i] + ",");
        }
    }

    public final void readFrom(InputStream stream) throws IOException {
        readHeader(stream);
        DataInputStream dataStream = new DataInputStream(stream);

        int count = dataStream.readInt();

        for (int i = 0; i < count; i++) {
            keys.addElement(dataStream.readUTF());
            values.addElement(dataStream.readUTF());
        }
        int payloadSize = 0;
        // Only a positive size allocates and fills payload; 0 leaves any earlier payload in place.
        if ((payloadSize = dataStream.readInt()) > 0) {
            payload = new byte[payloadSize];
            dataStream.readFully(payload, 0, payloadSize);
        }

    }
}
