/*
 * Builds a three-language table in memory in the text file format and runs the private
 * `StringTable.parse` on it once per language, through reflection. Each run checks that the whole
 * byte stream was used up. The test then compares every key's text with what was written, and
 * checks the `NO_STRING_FOUND` answer for keys that are missing.
 */
package Raldeno;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;

// StringTable.parse on a table in the game's text file format: the keys (id, ASCII name, flags), then per
// language its name in 16-bit characters, one 16-bit text per key and a list of ASCII extras. Only the
// asked language is kept; the others are skipped.
public class StringTableTest {
    /**
     * The keys get ids 100 to 102, and their flags are k & 1, which gives 0, 1, 0.
     */
    private static final String[] KEYS = { "ID_YES", "ID_NO", "TRACK_ID_5" };
    /**
     * Some texts contain characters beyond ASCII, so reading them as 16-bit characters is tested.
     * Writing them byte by byte would lose their high bytes.
     */
    private static final String[][] TEXTS = {
            { "Yes", "No", "Monaco+Harbour" },
            { "Ja", "Nein", "Gro\u00dfer Preis \u20ac" },
            { "Tak", "Nie", "\u0141\u00f3d\u017a \ud55c" },
    };
    private static final String[] LANGUAGES = { "English", "Deutsch", "Polski" };

    /**
     * Writes an int length and then one byte per character. `writeBytes` keeps only the low byte,
     * so this is only right for ASCII.
     */
    private static void ascii(DataOutputStream out, String s) throws IOException {
        out.writeInt(s.length());
        out.writeBytes(s);
    }

    private static byte[] table() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(KEYS.length);
        for (int k = 0; k < KEYS.length; ++k) {
            out.writeInt(100 + k);
            ascii(out, KEYS[k]);
            out.writeInt(k & 1);
        }
        out.writeInt(LANGUAGES.length);
        for (int lang = 0; lang < LANGUAGES.length; ++lang) {
            // The name's length is counted in characters, and `writeChars` then writes 2 bytes for
            // each.
            out.writeInt(LANGUAGES[lang].length());
            out.writeChars(LANGUAGES[lang]);
            for (int k = 0; k < KEYS.length; ++k) {
                out.writeInt(TEXTS[lang][k].length());
                out.writeChars(TEXTS[lang][k]);
            }
            // extras of different counts and lengths, to be skipped for the other languages
            out.writeInt(lang);
            for (int e = 0; e < lang; ++e)
                ascii(out, "extra" + lang + e);
        }
        return bytes.toByteArray();
    }

    private static StringTable parse(int language) throws Exception {
        StringTable table = new StringTable();
        // `parse` is private and takes the stream and a language index, so it is looked up and
        // opened through reflection.
        Method parse = StringTable.class.getDeclaredMethod("parse", DataInputStream.class, int.class);
        parse.setAccessible(true);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(table()));
        try {
            parse.invoke(table, in, language);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
        // `read()` returns -1 only if the parser used up every byte, including the last language's
        // extras.
        assertEquals("the whole table is read", -1, in.read());
        return table;
    }

    @Test
    public void eachLanguageGivesItsOwnTextsAndAMissingKeyGivesNoStringFound() throws Exception {
        for (int lang = 0; lang < LANGUAGES.length; ++lang) {
            StringTable table = parse(lang);
            // All three languages are counted, even though only the asked one has its texts kept.
            assertEquals(3, table.getLanguageCount());
            for (int k = 0; k < KEYS.length; ++k)
                assertEquals(TEXTS[lang][k], table.get(lang, KEYS[k]));
            assertEquals("NO_STRING_FOUND", table.get(lang, "ID_MISSING"));
            // "ID_YE" is the start of "ID_YES" but still gives `NO_STRING_FOUND`, so a lookup must
            // match the whole key.
            assertEquals("NO_STRING_FOUND", table.get(lang, "ID_YE"));
        }
    }
}
