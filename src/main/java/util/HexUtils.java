/*
 * Converts between byte arrays, upper-case hex text and big-endian integers. A null input gives an
 * empty string or array, or 0 in toInt.
 */
package util;

/**
 * Hex and integer helpers of the Suprema SDK.
 */
public class HexUtils {

    public static String toHex(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        // %02X prints a negative byte as its unsigned value, so -1 becomes FF.
        for (byte b : data) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    public static String toHexString(byte[] data) {
        return toHex(data);
    }

    public static String byteToHex(byte b) {
        return String.format("%02X", b);
    }

    /** Space-separated hex bytes. */
    public static String toHexDump(byte[] data) {
        if (data == null) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(String.format("%02X", data[i]));
        }
        return sb.toString();
    }

    public static byte[] fromHex(String hex) {
        if (hex == null) return new byte[0];
        // A string of odd length loses its last character, so "ABC" gives one byte, 0xAB. A pair
        // that is not hex throws NumberFormatException.
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] toByteArray(byte[] value) {
        return value == null ? new byte[0] : value.clone();
    }

    public static byte[] toByteArray(boolean value) {
        return new byte[]{(byte) (value ? 1 : 0)};
    }

    /** Big-endian unsigned value of up to 4 bytes. */
    public static int toInt(byte[] data) {
        int v = 0;
        if (data == null) return 0;
        // Each byte is masked to 0..255 before it is shifted in, so {0x01, 0xFF} gives 511; with
        // more than four bytes, the leading ones shift out.
        for (byte b : data) v = (v << 8) | (b & 0xFF);
        return v;
    }
}
