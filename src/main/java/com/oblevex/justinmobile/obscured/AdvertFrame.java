/*
 * Wraps a raw advertisement byte array of at least five bytes and reads fixed positions: byte 2 as
 * flags, byte 4 as StatusFlags, and bytes 0 and 1 as a header check.
 */
package com.oblevex.justinmobile.obscured;

public class AdvertFrame {
    private final byte[] data;

    public AdvertFrame(byte[] data) {
        if (data == null) {
            throw new IllegalArgumentException("Null argument");
        }
        // Index 4 is the highest one read, so five bytes is the minimum.
        if (data.length < 5) {
            throw new IllegalArgumentException("Invalid data length");
        }
        this.data = data;
    }

    public byte getFlags() {
        return this.data[2];
    }

    public StatusFlags getFrameType() {
        return new StatusFlags(this.data[4]);
    }

    public boolean hasValidHeader() {
        return this.data[0] == -103 && this.data[1] == 1;
    }

    public boolean isNear() {
        return getFrameType().getProximity() == StatusFlags.Proximity.NEAR;
    }
}
