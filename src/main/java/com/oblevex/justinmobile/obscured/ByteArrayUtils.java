package com.oblevex.justinmobile.obscured;

/**
 * In-place byte array helpers.
 */
public class ByteArrayUtils {

    /**
     * Reverses the byte order in place (little-endian to big-endian); callers read the array
     * afterwards.
     */
    public static void reverse(byte[] data) {
        if (data == null) {
            return;
        }
        for (int i = 0, j = data.length - 1; i < j; i++, j--) {
            byte t = data[i];
            data[i] = data[j];
            data[j] = t;
        }
    }
}
