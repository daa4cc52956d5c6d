// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

import android.content.Context;

/** One kind of opening trigger. */
public class j_2 extends c_2 {
    public j_2(Context context) {
    }
}
