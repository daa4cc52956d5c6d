// Stand-in for the HID Origo SDK's usage statistics, because the vendor SDK is not public. Events are
// kept in memory; nothing is sent.
package com.hid.origo.statistics.ble;

import com.hid.origo.api.ble.OrigoOpeningType;

/** How a door was unlocked; NFC when no BLE opening type is known. */
public enum UnlockEventType {
    NFC,
    BLE;

    public static UnlockEventType fromOpeningType(OrigoOpeningType openingType) {
        return openingType == null ? NFC : BLE;
    }
}
