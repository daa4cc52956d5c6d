package gatt;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Reader data in an advert's manufacturer-specific structure. Layout used (offsets in the
 * structure's data, after the 2-byte company id): device type 2 bytes at 2, serial 4 at 4, UTC 4
 * at 8, registered flag at 12, guard time at 13, RSSI threshold at 14, reserved from 15. The
 * vendor's layout is not in the tree; this one is an assumption.
 */
public class AdvertiseParser {
    static final int TYPE_AT = 2;
    static final int SERIAL_AT = 4;
    static final int UTC_AT = 8;
    static final int REGISTERED_AT = 12;
    static final int GUARD_AT = 13;
    static final int THRESHOLD_AT = 14;
    static final int RESERVED_AT = 15;

    static byte[] slice(byte[] m, int at, int len) {
        if (m == null || m.length < at + len) return new byte[0];
        return Arrays.copyOfRange(m, at, at + len);
    }

    /** Keys deviceType, serialNum, publicKey, utc, storeUtcTime, reserved; null without reader data. */
    public static HashMap parse(byte[] scanRecord) {
        AdvertiseData data = new AdvertiseData(scanRecord);
        if (data.getDeviceType().length == 0) {
            return null;
        }
        HashMap<String, byte[]> map = new HashMap<>();
        map.put("deviceType", data.getDeviceType());
        map.put("serialNum", util.HexUtils.fromHex(data.getSerial()));
        map.put("publicKey", new byte[0]);
        map.put("utc", data.getUtc());
        map.put("storeUtcTime", util.HexUtils.intToBytes((int) (System.currentTimeMillis() / 1000L)));
        map.put("serviceUUID", data.getServiceUuid());
        map.put("registered", data.getRegistered());
        byte[] m = manufacturer(scanRecord);
        map.put("reserved", m.length > RESERVED_AT ? Arrays.copyOfRange(m, RESERVED_AT, m.length) : new byte[0]);
        return map;
    }

    private static byte[] manufacturer(byte[] rec) {
        int i = 0;
        while (rec != null && i + 1 < rec.length) {
            int len = rec[i] & 0xFF;
            if (len == 0 || i + 1 + len > rec.length) break;
            if ((rec[i + 1] & 0xFF) == 0xFF) return Arrays.copyOfRange(rec, i + 2, i + 1 + len);
            i += 1 + len;
        }
        return new byte[0];
    }

    public static HashMap getValue(HashMap deviceData, String address) {
        Object v = deviceData == null ? null : deviceData.get(address);
        return v instanceof HashMap ? (HashMap) v : new HashMap();
    }
}
