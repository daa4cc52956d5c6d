package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;

/**
 * Utility class to perform byte operations
 */
public class ByteUtils {
    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    // Returns the byte at the given position, or the default value when the position is out of range
    private static byte byteAt(byte[] value, int pos, byte _default) {
        if (pos < 0 || pos >= value.length) {
            return _default;
        }
        return value[pos];
    }

    /**
     * Converts a byte array into a long (8 bytes)
     * @param bytes a byte array of up to 8 bytes
     * @return a long containing the byte array value
     */
    public static long toLong(byte[] bytes) {
        long result = 0;
        for (int i = 0; i < bytes.length; i++) {
            // we must only take into account the rightmost 8 bits
            int mask = 0xff;
            result <<= Byte.SIZE;
            result += (bytes[i] & mask);
        }
        return result;
    }

    /**
     * Utility method to perform bitwise operations over a byte[]
     * @param value byte[] containing the value
     * @param shift number of positions to shift to, must be a positive and less than the value
     *              length.
     * @return The byte array containing the results.
     */
    public static byte[] shiftRight(byte[] value, int shift) {
        int size = value.length;
        byte[] result = new byte[size];
        int shiftPosInBits = (shift % Byte.SIZE);
        shiftPosInBits = (shift == 0) ? 0 : (shiftPosInBits == 0) ? 8 : shiftPosInBits;
        int shiftPosInBytes = (shift / Byte.SIZE);
        byte leftSpceMask = (byte) ((1<<shiftPosInBits) - 1);
        byte rightSpceMask = (byte) ~leftSpceMask;
        byte msByte;
        for (int i = 0; i < shiftPosInBytes; i++) {
            result[size-i-1] = 0;
        }
        int byteOffset = shiftPosInBytes;
        //this is to compensate the loss of information in the case of a proper shift (i.e 8|16|24)
        if (shiftPosInBytes != 0 && shiftPosInBits == 8) {
            byteOffset--;
        }
        for (int i = size - shiftPosInBytes - 1; i >= 0;i--) {
            msByte = (byte)(byteAt(value,i + byteOffset,(byte)0x00));
            result[i] = (byte)(((msByte << shiftPosInBits) & rightSpceMask)|
                    ((byteAt(value, i + byteOffset + 1, (byte) 0x00) >> (Byte.SIZE - shiftPosInBits)) & leftSpceMask));

        }
        return result;
    }

    /**
     * Utility method to perform binary AND operations over a byte[]
     * @param value1 First operand
     * @param value2 Second operand
     * @return The resulting byte[]
     */
    public static byte[] and(byte[] value1, byte[] value2) {
        if (value1.length != value2.length) {
            return null;
        }
        byte[] result = new byte[value1.length];
        for (int i = 0; i < value1.length; i++) {
            result[i] = (byte) (value1[i] & value2[i]);
        }
        return result;
    }

    /**
     * Utility method to perform bitwise operations over a byte[]
     * @param value byte[] containing the value
     * @param shift number of positions to shift to, must be a positive and less than the value
     *              length.
     * @return The byte array containing the results.
     */
    public static byte[] shiftLeft(byte[] value, int shift) {
        int size = value.length;
        byte[] result = new byte[size];
        int shiftPosInBits = (shift % Byte.SIZE);
        shiftPosInBits = (shift == 0) ? 0 : (shiftPosInBits == 0) ? 8 : shiftPosInBits;
        int shiftPosInBytes = (shift / Byte.SIZE);
        byte rightSpceMask = (byte) ((1<<(Byte.SIZE - shiftPosInBits)) - 1);
        byte leftSpaceMask = (byte) ~rightSpceMask;
        byte lsByte;
        for (int i = 0; i < shiftPosInBytes; i++) {
            result[i] = 0;
        }
        int byteOffset = shiftPosInBytes;
        //this is to compensate the loss of information in the case of a proper shift (i.e 8|16|24)
        if (shiftPosInBytes != 0 && shiftPosInBits == 8) {
            byteOffset--;
        }
        for (int i = shiftPosInBytes; i < size; i++) {
            lsByte = byteAt(value, i - 1 - byteOffset, (byte) 0x00);
            result[i] = (byte) (((byteAt(value, i - byteOffset, (byte) 0x00) >> shiftPosInBits) & rightSpceMask)|
                            ((lsByte<<(Byte.SIZE - shiftPosInBits)) & leftSpaceMask));
        }
        return result;
    }

    /**
     * Utility method to perform binary OR over two byte[]
     * @param value1 Fist operand
     * @param value2 Second operand
     * @return The resulting byte[]
     */
    public static byte[] or(byte[] value1, byte[] value2) {
        if (value1.length != value2.length) {
            return null;
        }
        byte[] result = new byte[value1.length];
        for (int i = 0; i < value1.length; i++) {
            result[i] = (byte) (value1[i] | value2[i]);
        }
        return result;
    }

    /**
     * Utility method to perform conversion from an int to a byte array
     * @param value the value to convert
     * @return the converted value
     */
    public static byte[] toBytes(int value) {
        return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE).putInt(value).array();
    }
}
