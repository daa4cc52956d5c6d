package com.oblevex.justinmobile.obscured;

public class BitUtils {

    /**
     * @param bitIndex 0 is the least significant bit.
     */
    public static boolean isBitSet(byte value, int bitIndex) {
        return ((value >> bitIndex) & 1) == 1;
    }
}
