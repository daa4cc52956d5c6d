package com.oblevex.justinmobile.obscured;

import java.util.Arrays;

public class TagKey implements Comparable<TagKey> {

    // Reserved tag keys ID definition
    public static final byte[] ID_0 =    new byte[] {0x00};
    /**
     * Each reserved id is a single byte.
     */
    public static final byte[] ID_1 =    new byte[] {0x01};
    public static final byte[] ID_2 =    new byte[] {0x02};
    public static final byte[] ID_3 =    new byte[] {0x03};
    @Deprecated
    public static final byte[] ID_10 =   new byte[] {0x0A};
    public static final byte[] ID_11 =   new byte[] {0x0B};
    public static final byte[] ID_16 =   new byte[] {0x10};
    /**
     * The IDD record written to the lock in the v0100 challenge: the ID_1 system record.
     */
    public static final byte[] TLV_IDD = ID_1;

    /**
     *  The byte array which contains the identifying bytes of the key.
     */
    public byte[] bytes;

    /**
     * Builds a new {@code TagKey} from a byte array.
     * @param bytes A byte array containing the identifing bytes of the key.
     */
    public TagKey(byte[] bytes) {
        // The array is stored as given. Its contents must not change while the key sits in a map,
        // since equals and hashCode read it.
        this.bytes = bytes;
    }

    /**
     * Compares two TagKey objects
     */
    public int compareTo(TagKey key) {
        // Order follows the numeric value that ByteUtils.bytesToLong gives each key's bytes.
        long x1 = ByteUtils.bytesToLong(this.bytes);
        long x2 = ByteUtils.bytesToLong(key.bytes);
        return (x1 < x2) ? -1 : ((x1 > x2) ? 1 : 0);
    }

    /**
     * Computes whether this object is the same that other one, comparing the
     * key bytes, so that it can be used as the key of a table.
     * @param other the object to compare this object with.
     * @return {@code true} in case this instance is the same as the specified
     *         instance, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        if(!(other instanceof TagKey)) {
            return false;
        }

        // Equal keys need the same length and contents; two null arrays also count as equal.
        if(!Arrays.equals(this.bytes, ((TagKey)other).bytes)) {
            return false;
        }

        return true;
    }

    /**
     * Returns the hash code of this object computed from the key bytes.
     * @return A hashcode
     */
    @Override
    public int hashCode() {
        int result = 1;

        for (byte element : this.bytes) {
            // Bytes are signed, so {0x01} hashes to 18 and {(byte) 0xFF} to 16.
            result = result * 17 + element;
        }

        return result;
    }

    /**
     * Returns a hex encoded String representation of the key.
     * @return the hex encoded String representation of the key.
     */
    @Override
    public String toString() {
        // Null bytes print as an empty string.
        if(this.bytes == null) {
            return "";
        } else {
            return ByteUtils.bytesToHex(this.bytes);
        }
    }

}
