package com.oblevex.justinmobile.obscured;

/**
 * Encodes the AID-and-CRC key alias as text (uppercase hex, like the rest of the stack).
 */
public class ByteEncoder {

    public static String encode(byte[] data) {
        return ByteUtils.bytesToHex(data);
    }
}
