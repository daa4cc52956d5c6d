// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

/** The app's reader connection listener: session opened (a), closed with a result (b), failed (c). */
public interface g_2 {
    void a(e_2 reader, OrigoOpeningType openingType);

    void b(e_2 reader, b_2 openingResult);

    void c(e_2 reader, OrigoOpeningType openingType, OrigoOpeningStatus openingStatus);
}
