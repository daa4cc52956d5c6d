package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteUtils {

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
