// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

/** A progress event of a mobile keys transaction, in percent. */
public class g_2 {
    private final int percent;

    public g_2(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }
}
