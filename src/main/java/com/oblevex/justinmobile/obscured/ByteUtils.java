package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;
import java.util.Arrays;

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


    public static long bytesToLong(byte[] bytes){

        long result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result = (result << 8) + (bytes[i] & 0xFF);
        }

        return result;
    }

    public static String byteToHex(byte b) {

        int i = b & 0xFF;
        return String.format("%02X", i);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();

        for (byte b : bytes) {
            sb.append(byteToHex(b));
        }

        return sb.toString();
    }

    public static byte[] prependByte(byte newByte, byte[] bytes) {
        final int len = bytes.length;
        final byte[] prepended = new byte[len + 1];

        System.arraycopy(bytes, 0, prepended, 1, len);

        prepended[0] = newByte;
        return prepended;
    }

    public static byte[] longToBytes(long value) {

        final ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(value);

        return buffer.array();
    }

    public static byte[] rotate(byte[] data, Direction direction) {

        if (data.length == 0) {
            // Byte array is empty
            return null;
        } else if (data.length == 1) {
            // Nothing to rotate
            return data;
        }

        if (direction == Direction.LEFT) {
            return rotateLeft(data);
        } else {
            return rotateRight(data);
        }
    }

    private static byte[] rotateLeft(byte[] data) {
        byte[] rotated = new byte[data.length];

        byte tmp = data[0];

        System.arraycopy(data, 1, rotated, 0, data.length - 1);

        rotated[rotated.length - 1] = tmp;

        return rotated;
    }

    public static byte[] concat(byte[] a, byte[] b) {

        if (a == null) {
            return copyBytes(b);
        }
        else if (b == null) {
            return copyBytes(a);
        }

        byte[] both = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        return both;
    }

    private static byte[] rotateRight(byte[] data) {
        byte[] rotated = new byte[data.length];

        byte tmp = data[data.length-1];
        System.arraycopy(data, 0, rotated, 1, rotated.length-1);

        rotated[0] = tmp;

        return rotated;
    }

    /**
     * Returns a copy of the given byte array.
     *
     * @param source the byte array to copy
     * @return the copied byte array, or {@code null} if source is {@code null}
     */
    public static byte[] copyBytes(byte[] source) {
        if (source == null) {
            return null;
        }

        byte[] destination = new byte[source.length];
        System.arraycopy(source, 0, destination, 0, source.length);

        return destination;
    }
}
