/*
 * Maps a lock's protocol version string to the component that runs the session for that version.
 * createIntentFilter gathers the six GATT broadcast actions a receiver listens for.
 * isSupportedVersion checks a string against SUPPORTED_VERSIONS, ignoring case.
 * createVersionHandler then builds the matching component: "0100" gets a BleAuthSession, "0200"
 * gets a StackCoordinator, and any other string gets null.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.IntentFilter;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

public class BleVersions {

    private static final Logger log = LoggerFactory.getLogger(BleVersions.class);

    public static final String SALTO_BLUETOOTH_VERSION_0100 = "0100";
    public static final String SALTO_BLUETOOTH_VERSION_0200 = "0200";

    /**
     * Only versions listed here pass isSupportedVersion, so a new version needs both an entry here
     * and a case in createVersionHandler.
     */
    public static final String[] SUPPORTED_VERSIONS = {
        SALTO_BLUETOOTH_VERSION_0100,
        SALTO_BLUETOOTH_VERSION_0200
    };

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_CONNECTED");
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR");
        filter.addAction("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE");
        filter.addAction("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED");
        return filter;
    }

    public static AbstractBleComponent createVersionHandler(String lockVersion, Context context,
                                                            JustinBleService bleService,
                                                            AuditTrailListener listener,
                                                            BleConfig status) {
        // A switch on a String throws NullPointerException for a null lockVersion, and its labels
        // match case-sensitively, unlike the check in isSupportedVersion.
        switch (lockVersion) {
            case BleVersions.SALTO_BLUETOOTH_VERSION_0100:
                log.info("SALTO_BLUETOOTH_VERSION_0100");
                return new BleAuthSession(context, bleService, listener,
                    status);
            case BleVersions.SALTO_BLUETOOTH_VERSION_0200:
                log.info("SALTO_BLUETOOTH_VERSION_0200");
                return new StackCoordinator(context, bleService,
                    listener, status);
            default:
                return null;
        }
    }

    public static boolean isSupportedVersion(final String version) {
        // The scan runs from the last entry down, but the order does not change the result;
        // equalsIgnoreCase returns false for null, so a null version yields false.
        for (int i = SUPPORTED_VERSIONS.length - 1; i >= 0; i--) {
            if (SUPPORTED_VERSIONS[i].equalsIgnoreCase(version)) {
                return true;
            }
        }
        return false;
    }
}
