/*
 * Splits a raw BLE scan record into its AD structures. It keeps the first service-UUID list and
 * the last manufacturer-specific block, then cuts fixed fields out of that block at offsets taken
 * from AdvertiseParser. A field that is missing because the block is absent or too short becomes
 * an empty array or zero.
 */
package gatt;

import java.util.Arrays;

/**
 * A Suprema reader's advert, parsed from the raw scan record (AD structures). The reader data is
 * the manufacturer-specific structure (type 0xFF), read with the layout of {@link AdvertiseParser}.
 */
public class AdvertiseData {
    private final byte[] serviceUuid;
    private final byte[] deviceType;
    private final byte[] serial;
    private final byte[] utc;
    private final byte[] registered;
    private final int guardTime;
    private final int rssiThreshold;

    public AdvertiseData(byte[] scanRecord) {
        byte[] uuid = new byte[0];
        byte[] manufacturer = null;
        int i = 0;
        // Each structure is a length byte, a type byte, and length minus one data bytes. For
        // example, 03 03 AA FE gives type 0x03 with data AA FE and moves i to 4. A zero length, or
        // a length that runs past the end, stops the scan.
        while (scanRecord != null && i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + 1 + len > scanRecord.length) break;
            int type = scanRecord[i + 1] & 0xFF;
            byte[] data = Arrays.copyOfRange(scanRecord, i + 2, i + 1 + len);
            // Types 0x02 to 0x07 are the Bluetooth 16-, 32- and 128-bit UUID lists. Only the first
            // one is kept, whereas a later 0xFF block replaces an earlier one.
            if (type >= 0x02 && type <= 0x07 && uuid.length == 0) {
                uuid = data;
            } else if (type == 0xFF) {
                manufacturer = data;
            }
            i += 1 + len;
        }
        serviceUuid = uuid;
        byte[] m = manufacturer == null ? new byte[0] : manufacturer;
        deviceType = AdvertiseParser.slice(m, AdvertiseParser.TYPE_AT, 2);
        serial = AdvertiseParser.slice(m, AdvertiseParser.SERIAL_AT, 4);
        utc = AdvertiseParser.slice(m, AdvertiseParser.UTC_AT, 4);
        registered = AdvertiseParser.slice(m, AdvertiseParser.REGISTERED_AT, 1);
        guardTime = m.length > AdvertiseParser.GUARD_AT ? m[AdvertiseParser.GUARD_AT] & 0xFF : 0;
        // Unlike the guard time, the threshold byte is sign-extended, so 0xC4 reads as -60 here
        // while a guard byte of 0xC4 reads as 196.
        rssiThreshold = m.length > AdvertiseParser.THRESHOLD_AT ? m[AdvertiseParser.THRESHOLD_AT] : 0;
    }

    public byte[] getServiceUuid() { return serviceUuid; }

    public byte[] getDeviceType() { return deviceType; }

    public byte[] getUtc() { return utc; }

    /** Serial as hex. */
    public String getSerial() { return util.HexUtils.toHex(serial); }

    public byte[] getRegistered() { return registered; }

    public boolean isRegistered() { return registered.length > 0 && registered[0] != 0; }

    /** Guard time in seconds. */
    public int getGuardTime() { return guardTime; }

    public int getRssiThreshold() { return rssiThreshold; }
}
