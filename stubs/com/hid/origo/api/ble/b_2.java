// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

/** The result of an opening; a() is its status. */
public class b_2 {
    private final OrigoOpeningStatus status;

    public b_2(OrigoOpeningStatus status) {
        this.status = status;
    }

    public OrigoOpeningStatus a() {
        return status;
    }
}
