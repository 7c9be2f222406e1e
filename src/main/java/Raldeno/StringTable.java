/*
 * Loads a localized string table from a resource and keeps the texts of just one language. parse()
 * reads the key list, then every language block, and stores the strings of the requested language.
 * The strings of other languages are read past without being kept. get() then finds a key by a
 * linear scan and returns the string at the same index. All instances share the static read
 * buffers, which limit strings to 1024 characters.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class StringTable {

   private int keyCount;
   private int[] keyIds;
   private int[] keyFlags;
   private String[] languageNames;
   private int languageCount;
   private Vector strings;
   private Vector extraStrings;
   private Vector keys;
   private static char[] charBuffer;
   private static byte[] byteBuffer;
   private static byte[] wideBuffer;
   public static int loadedLanguage;

   public final int getLanguageCount() {
      return this.languageCount;
   }

   /**
    * Any failure returns null, whether the resource is missing, the format is wrong or a string is
    * too long for the buffers. loadedLanguage is updated only on success.
    */
   public static StringTable load(String path, int language) {
      StringTable table = new StringTable();

      try {
         DataInputStream stream = new DataInputStream(Application.getInstance().getClass().getResourceAsStream(path));
         table.parse(stream, language);
         stream.close();
         loadedLanguage = language;
         return table;
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Strings are looked up by key with an exact comparison, which takes time proportional to the
    * number of keys. A missing key gives "NO_STRING_FOUND". So does a table with no strings,
    * because the exception thrown there is caught.
    */
   public final String get(int language, String key) {
      String candidate;
      try {
         for(int index = 0; index < this.keys.size(); ++index) {
            if((candidate = (String)this.keys.elementAt(index)).compareTo(key) == 0) {
               return (String)this.strings.elementAt(index);
            }
         }

         return "NO_STRING_FOUND";
      } catch (Exception e) {
         return "NO_STRING_FOUND";
      }
   }

   private void parse(DataInputStream stream, int language) throws IOException {
      // Layout: a key count, then for each key an int id, an ASCII key and an int flag, then a
      // language count.
      this.keyCount = stream.readInt();
      this.keyIds = new int[this.keyCount];
      this.keys = new Vector();
      this.keyFlags = new int[this.keyCount];

      for(int key = 0; key < this.keyCount; ++key) {
         this.keyIds[key] = stream.readInt();
         this.keys.addElement(readAscii(stream));
         this.keyFlags[key] = stream.readInt();
      }

      this.languageCount = stream.readInt();
      this.languageNames = new String[this.languageCount];
      this.strings = null;
      this.extraStrings = null;

      // only the requested language is kept, the others are skipped
      for(int lang = 0; lang < this.languageCount; ++lang) {
         // Each language block holds a wide-character name, keyCount strings with a length prefix
         // and then extraCount ASCII extras.
         String languageName = readWide(stream);
         this.languageNames[lang] = languageName;
         if(language == lang) {
            this.strings = new Vector();
         }

         for(int key = 0; key < this.keyCount; ++key) {
            if(language == lang) {
               String text = readEncoded(stream);
               this.strings.addElement(text);
            } else {
               // A skipped string is stored as length UTF-16 units, so 2 * length bytes are
               // discarded.
               stream.readFully(wideBuffer, 0, stream.readInt() << 1);
            }
         }

         int extraCount = stream.readInt();
         if(language == lang) {
            this.extraStrings = new Vector();
         }

         for(int extra = 0; extra < extraCount; ++extra) {
            if(language == lang) {
               String text = readAscii(stream);
               this.extraStrings.addElement(text);
            } else {
               stream.readFully(byteBuffer, 0, stream.readInt());
            }
         }
      }

   }

   /**
    * Reads an int length, then that many bytes decoded with the platform's default charset;
    * lengths above 1024 overflow byteBuffer.
    */
   private static String readAscii(DataInputStream stream) throws IOException {
      int length = stream.readInt();
      stream.readFully(byteBuffer, 0, length);
      return new String(byteBuffer, 0, length);
   }

   /**
    * Keeps the second byte of each two-byte unit, so only characters that fit in one byte survive.
    */
   private static String readWide(DataInputStream stream) throws IOException {
      int length = stream.readInt();
      stream.readFully(wideBuffer, 0, length << 1);

      for(int index = 0; index < length; ++index) {
         byteBuffer[index] = wideBuffer[(index << 1) + 1];
      }

      return new String(byteBuffer, 0, length);
   }

   /**
    * Each 16-bit code is converted through the game font's mapChar(), so the string holds the
    * characters the font maps those codes to.
    */
   private static String readEncoded(DataInputStream stream) throws IOException {
      int length = stream.readInt();

      for(int index = 0; index < length; ++index) {
         short code = stream.readShort();
         charBuffer[index] = Application.font.mapChar(code);
      }

      return new String(charBuffer, 0, length);
   }

   static {
      // These sizes cap every string at 1024 units; wideBuffer is twice as large because it holds
      // two bytes per unit.
      charBuffer = new char['\u0400'];
      byteBuffer = new byte['\u0400'];
      wideBuffer = new byte['\u0800'];
      loadedLanguage = -1;
   }
}
