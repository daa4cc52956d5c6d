/*
 * Computes a 16-bit CRC over a whole byte array using a lookup table built from polynomial 0x8408.
 * The register is inverted before and after the pass, and the result comes back as two bytes, low
 * byte first. crc16 rebuilds the 256-entry table on every call and passes it to computeCrc.
 */
package com.oblevex.justinmobile.obscured;

import java.nio.ByteBuffer;

/**
 * @brief CRC-16
 */

public class Crc16 {
    private static int polynomial = 0x8408;       //reversed 0x1021 polynomial
    private static int initialValue = 0;

    private static byte[] computeCrc(int[] crcTable, int crc, byte[] bytes, int start, int size) {
        // Invert the initial value
        crc &= 0xffff;
        // With initialValue 0, this inversion makes the register start at 0xFFFF.
        crc = ~crc & 0xffff;
        byte[] byteTable = bytes;
        int len = byteTable.length;
        for (int i = 0; i < len; i++) {
            // The & 0xff drops the sign extension of a negative byte, so the table index stays in
            // 0..255.
            int index = (byteTable[i] ^ crc) & 0xff;
            crc &= 0xffff;
            crc = (crc >>> 8) & 0xffff;
            crc ^= crcTable[index] & 0xffff;
        }

        ByteBuffer crcBytes = ByteBuffer.allocate(2);
        crc = crc ^ 0xFFFF;
        crcBytes.put((byte) ((crc) & 0xFF));    //Least significant byte
        crcBytes.put((byte) ((crc >>> 8) & 0xFF));  //Most significant byte

        return crcBytes.array();
    }

    public static byte[] crc16(byte[] data) {
        int[] crcTable = buildTable(polynomial);

        return computeCrc(crcTable, initialValue, data, 0, data.length);
    }

    private static int[] buildTable(int polynomial) {
        int crc, crctab[] = new int[256];

        for (int i = 0; i < 256; i++) {
            crc = i;

            for (int j = 0; j < 8; j++) {
                // Each of the eight steps shifts right one bit and XORs in the polynomial when the
                // bit shifted out was 1; the result is the table entry for byte value i.
                crc = ((crc & 1) == 1) ? ((crc &= 0xffff) >>> 1) ^ (polynomial & 0xffff) : (crc &= 0xffff) >>> 1;
                crc &= 0xffff;
            }

            crctab[i] = crc;
        }

        return crctab;
    }
}
