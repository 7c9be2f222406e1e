/*
 * Framed record whose body is major, minor, a pair count and that many key/value UTF strings;
 * writeBody and readBody must keep this order. Because the parent stores the body length in one
 * byte, the whole body must stay within 255 bytes.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// ---------------------------------------------------------------------
/*
 * Serializes pair list.
 */
public final class PairListMessage extends FramedMessage {
    public int major;
    public int minor;
    public Vector keys;
    public Vector values;

    public PairListMessage() {
        id = 66;
    }

    public final void writeBody(DataOutputStream stream)
    throws IOException {
        stream.writeInt(major);
        stream.writeInt(minor);
        stream.writeInt(keys.size());
        for (int i = 0; i < keys.size(); i++) {
            stream.writeUTF((String) keys.elementAt(i));
            stream.writeUTF((String) values.elementAt(i));
        }
    }

    public final void readBody(DataInputStream stream) throws IOException {
        int count = 0;
        major = stream.readInt();
        minor = stream.readInt();
        // A negative count leaves the previous vectors in place and reads no pairs; otherwise both
        // are replaced with fresh vectors.
        if ((count = stream.readInt()) >= 0) {
            keys = new Vector();
            values = new Vector();
        }
        for (int i = 0; i < count; i++) {
            keys.addElement(stream.readUTF());
            values.addElement(stream.readUTF());
        }
    }
}
