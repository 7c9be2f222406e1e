/*
 * Serialization round trips run without the emulator, on byte-array streams. The first test writes
 * a sequence of messages, each type at least once, plus a TimestampMessage, into one stream. It
 * then reads them back in the same order, checking payload fields and headers and that no byte is
 * left over. The second test checks that an ExtendedMessage's byte payload lies wholly before the
 * next message in the stream.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import org.junit.Test;

// The Bluetooth messages: each is written with its header (id, sender, receiver) by writeTo and, once the
// reader has taken the id byte, read back by readFrom of a fresh message of that type, leaving the stream
// at the next message. FramedMessage puts the body length (0..255) after the header; the pair list here
// has a body over 127 bytes.
public class MessagesTest {
    /**
     * Sets the header as bytes and returns the same message, so it can be used inside an array
     * initializer.
     */
    private static SaveRecord header(SaveRecord message, int sender, int receiver) {
        message.senderId = (byte) sender;
        message.receiverId = (byte) receiver;
        return message;
    }

    /**
     * Reads the id byte itself, as the stream's reader would, and checks it against both the sent
     * and the fresh message. A stream left at the wrong offset fails here before readFrom runs.
     */
    private static SaveRecord readNext(InputStream in, SaveRecord fresh, SaveRecord sent) throws Exception {
        assertEquals(sent.getId(), in.read());
        assertEquals(sent.getId(), fresh.getId());
        fresh.readFrom(in);
        assertEquals(sent.senderId, fresh.senderId);
        assertEquals(sent.receiverId, fresh.receiverId);
        return fresh;
    }

    @Test
    public void everyMessageReadsBackFieldForFieldFromOneStream() throws Exception {
        String longName = "";
        while (longName.length() < 180)
            longName += "Kart\u00e9 ";
        PairListMessage pairs = new PairListMessage();
        pairs.major = 12;
        pairs.minor = 3;
        pairs.keys = new Vector();
        pairs.values = new Vector();
        pairs.keys.addElement(longName);
        pairs.values.addElement("00:11:22");
        Vector keys = new Vector();
        Vector values = new Vector();
        keys.addElement("Phone A");
        values.addElement("0123456789AB");
        keys.addElement("Phone B");
        values.addElement("BA9876543210");
        // The reads below expect exactly this order.
        SaveRecord[] sent = {
                header(new ByteMessage(), 1, 2),
                header(new IntMessage(-123456), 2, 1),
                header(new EmptyMessage(), 1, 2),
                header(new PositionMessage(1.5f, -2f, 3.25f, 271.5f, 9876543210L, -1.25f, 0x44), 2, 1),
                header(new KeepAliveMessage(), 1, 2),
                header(pairs, 1, 2),
                header(new ExtendedMessage(keys, values, null), 2, 1),
        };
        TimestampMessage time = new TimestampMessage();
        time.timestamp = 61234L;
        header(time, 1, 2);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < sent.length; ++i)
            sent[i].writeTo(bytes);
        time.writeTo(bytes);
        InputStream in = new ByteArrayInputStream(bytes.toByteArray());

        readNext(in, new ByteMessage(), sent[0]);
        assertEquals(-123456, ((IntMessage) readNext(in, new IntMessage(), sent[1])).value);
        readNext(in, new EmptyMessage(), sent[2]);
        PositionMessage position = (PositionMessage) readNext(in, new PositionMessage(), sent[3]);
        // A delta of 0 demands exact values; every float used is exactly representable in binary.
        assertEquals(1.5f, position.posX, 0f);
        assertEquals(-2f, position.posY, 0f);
        assertEquals(3.25f, position.posZ, 0f);
        assertEquals(271.5f, position.angle, 0f);
        assertEquals(9876543210L, position.timestamp);
        assertEquals(-1.25f, position.speed, 0f);
        assertEquals(0x44, position.keyStates);
        readNext(in, new KeepAliveMessage(), sent[4]);
        PairListMessage list = (PairListMessage) readNext(in, new PairListMessage(), sent[5]);
        assertEquals(12, list.major);
        assertEquals(3, list.minor);
        // Vector.equals compares element by element, so keys and values must keep their order.
        assertEquals(pairs.keys, list.keys);
        assertEquals(pairs.values, list.values);
        ExtendedMessage names = (ExtendedMessage) readNext(in, new ExtendedMessage(), sent[6]);
        assertEquals(keys, names.keys);
        assertEquals(values, names.values);
        assertEquals(61234L, ((TimestampMessage) readNext(in, new TimestampMessage(), time)).timestamp);
        // -1 is end of stream: every written byte was consumed and nothing trails the last
        // message.
        assertEquals(-1, in.read());
    }

    @Test
    public void extendedMessagePayloadIsWrittenBeforeTheNextMessage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Empty key and value lists, so the three payload bytes are the only body after the lists.
        SaveRecord sent = header(new ExtendedMessage(new Vector(), new Vector(), new byte[] {7, 8, 9}), 1, 2);
        SaveRecord next = header(new IntMessage(42), 2, 1);
        sent.writeTo(bytes);
        next.writeTo(bytes);
        InputStream in = new ByteArrayInputStream(bytes.toByteArray());
        readNext(in, new ExtendedMessage(), sent);
        // Reading 42 right after proves the payload was consumed in full by readFrom and did not
        // spill into the next message.
        assertEquals(42, ((IntMessage) readNext(in, new IntMessage(), next)).value);
        assertEquals(-1, in.read());
    }
}
