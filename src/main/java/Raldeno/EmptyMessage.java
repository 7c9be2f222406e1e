/*
 * A framed message whose body hooks write and read nothing, so only what the frame itself carries
 * crosses the stream.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;

// ---------------------------------------------------------------------
/*
 * Message without a body
*/
public final class EmptyMessage extends FramedMessage {
    public EmptyMessage() {
        id = 70;
    }

    public final void writeBody(DataOutputStream stream) {
    }

    public final void readBody(DataInputStream stream) {
    }
}
