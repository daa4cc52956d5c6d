// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

/** Outcome of an opening. */
public enum OrigoOpeningStatus {
    SUCCESS,
    FAILED,
    TIMEOUT
}
