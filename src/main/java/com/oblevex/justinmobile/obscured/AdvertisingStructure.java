package com.oblevex.justinmobile.obscured;

import android.util.SparseArray;

import java.util.Arrays;

/**
 * @brief Advertising structure helper
 */

public class AdvertisingStructure {

    private static final Logger log = LoggerFactory.getLogger(AdvertisingStructure.class);

    /**
     * length counts the type byte plus the value, so value.length is length - 1.
     */
    private final int length;
    private final int type;
    private final byte[] value;

    public AdvertisingStructure(int length, int type, byte[] value) {
        this.length = length;
        this.type = type;
        this.value = value;
    }

    /**
     *  Splits advertising data into its length-type-value structures.
     *
     *  @param rawData Advertising data
     *
     *  @return SparseArray with an item for each entry in the advertising data, keyed by type.
     */
    public static SparseArray<AdvertisingStructure> parse(byte[] rawData) {
        // Keyed by type, so a later structure with the same type replaces an earlier one.
        SparseArray<AdvertisingStructure> map = new SparseArray<>();
        int offset = 0;

        // Each structure is a length byte, a type byte, then length - 1 value bytes. For example,
        // 02 0A F4 gives length 2, type 0x0A and value {F4}.
        while (offset < rawData.length) {
            final int length = rawData[offset++] & 0xFF;
            // A zero length byte ends parsing, as does a length that runs past the end of the
            // data.
            if (length < 1) break;
            if (length > rawData.length - offset) break;

            final int type = rawData[offset] & 0xFF;
            // Type 0 also stops parsing; structures read so far are still returned.
            if (type < 1) break;
            offset++;

            byte[] value = Arrays.copyOfRange(rawData, offset, offset + length - 1);
            offset += length - 1;

            AdvertisingStructure item = new AdvertisingStructure(length, type, value);
            map.put(type, item);
        }

        return map;
    }

    /**
     * @param item AdvertisingStructure
     *
     * @return Manufacturer data field (type 0xFF) as a frame, or null if the type differs or
     *         the data is not a valid frame.
     */
    public static AdvertFrame asManufacturerData(AdvertisingStructure item) {
        //  Manufacturer Specific Data
        if ((item.type & 0xFF) != 0xFF) {
            return null;
        }

        // The frame gets its own copy, so changes to it do not reach item.value.
        byte[] data = Arrays.copyOf(item.value, item.value.length);
        try {
            // An invalid frame yields null rather than an exception.
            return new AdvertFrame(data);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    /**
     * @param item AdvertisingStructure
     *
     * @return Transmit power level field (type 0x0A) from the advertising data.
     */
    public static int getTxPower(AdvertisingStructure item) {
        // Tx Power Level
        if (item.type != 0x0a) {
            // Other types throw.
            throw new IllegalArgumentException();
        }

        // Read as a signed byte, so 0xF4 gives -12. An empty value throws
        // ArrayIndexOutOfBoundsException.
        return (int) item.value[0];
    }

    @Override
    public String toString() {
        // parse stores type as 0..255, so the 0xFF case can match.
        switch (type) {
            case 0x01:
                return "Flags";
            case 0x02:
            case 0x03:
            case 0x06:
            case 0x07:
                return "UUIDs";
            case 0x08:
            case 0x09:
                return "Name";
            case 0x0A:
                return "Transmit Power";
            case 0x16:
                return "Service Data";
            case 0xFF:
                return "Manufacturer Specific Data";
            case 0x12:
                return "Connect Interval";
        }

        return "Unknown Structure: " + type;
    }

    /**
     * @param item AdvertisingStructure
     *
     * @return Copy of the 128-bit service UUID field (type 0x07), or null for other types.
     */
    public static byte[] getUuidBytes(AdvertisingStructure item) {
        // Complete list of 128-bit Service Class UUIDs
        if (item.type != 0x07) {
            return null;
        }

        byte[] copy = Arrays.copyOf(item.value, item.value.length);
        ByteArrayUtils.reverse(copy);
        return copy;
    }

}
