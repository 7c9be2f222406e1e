/*
 * Base class for messages exchanged over Bluetooth. Each one carries a type id and one-byte sender
 * and receiver ids. Subclasses serialize their own body through writeTo() and readFrom() and use
 * the header helpers for the shared fields.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class SaveRecord {

   int id;
   byte senderId;
   byte receiverId;


   public int getId() {
      return this.id;
   }

   public abstract void writeTo(OutputStream stream) throws IOException;

   public abstract void readFrom(InputStream stream) throws IOException;

   public void writeHeader(DataOutputStream stream) throws IOException {
      stream.writeByte(this.id);
      stream.writeByte(this.senderId);
      stream.writeByte(this.receiverId);
   }

   /**
    * Reads only the sender and receiver bytes, so the stream must already be positioned past the
    * id byte that writeHeader() writes first.
    */
   public void readHeader(InputStream stream) throws IOException {
      DataInputStream input = new DataInputStream(stream);
      this.senderId = input.readByte();
      this.receiverId = input.readByte();
   }
}
