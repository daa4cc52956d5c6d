/*
 * Wraps a byte array by reference: getData returns the very array passed in.
 */
package com.oblevex.justinmobile.obscured;

/**
 * Data handed to a ProtocolHandler.
 */
public class CollectedData {
    private final byte[] data;

    public CollectedData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
