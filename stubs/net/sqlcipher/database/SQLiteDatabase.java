// Stand-in for SQLCipher's SQLiteDatabase helpers (net.zetetic:android-database-sqlcipher), because
// SQLCipher's native library does not load on the JVM (Robolectric). Only the passphrase conversion
// the app calls is here.
package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    /** The passphrase as UTF-8 bytes. */
    public static byte[] getBytes(char[] passphrase) {
        ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(passphrase));
        return Arrays.copyOf(bytes.array(), bytes.limit());
    }
}
