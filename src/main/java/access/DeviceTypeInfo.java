package access;

/**
 * Reader type from the two type bytes (hex); its RSSI offset.
 */
public class DeviceTypeInfo {
    private final int type;

    public DeviceTypeInfo(String highHex, String lowHex) {
        int h = 0, l = 0;
        try {
            h = Integer.parseInt(highHex, 16);
            l = Integer.parseInt(lowHex, 16);
        } catch (Exception ignored) {
        }
        type = (h << 8) | l;
    }

    /** No per-type offsets are known: 0. */
    public int getRssiOffset() {
        return 0;
    }

    public int getType() {
        return type;
    }
}
