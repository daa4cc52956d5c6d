package access;

public class DebugConfig {
    /** Extra diagnostics in the BLE controller. */
    public static boolean enabled = false;
}
