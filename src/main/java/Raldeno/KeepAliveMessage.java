/*
 * An empty keep-alive frame with id 99; its body hooks only print a console trace and put no bytes
 * on the stream.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// ---------------------------------------------------------------------
/*
 * Empty keep alive message
*/
public final class KeepAliveMessage extends FramedMessage {
    public KeepAliveMessage() {
        id = 99;
    }

    public final void writeBody(DataOutputStream stream) {
        System.out.println("serializing keep alive");
    }

    public final void readBody(DataInputStream stream) {
        System.out.println("deSerializing keep alive");
    }
}
