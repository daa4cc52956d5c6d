package com.oblevex.justinmobile.obscured;

/**
 * Hex helpers used by the v0100 session: HexUtils plus single-byte parsing.
 */
public class HexConverter extends HexUtils {

    public static byte hexToByte(String s) {
        byte[] b = hexToBytes(s);
        if (b.length != 1) {
            throw new IllegalArgumentException("Not a single hex byte");
        }
        return b[0];
    }
}
