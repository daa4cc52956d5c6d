// Stand-in for part of the ASSA ABLOY mobile keys SDK (the HCE/NFC side of HID Origo), because the
// vendor SDK is not public. It holds what the app configures; no NFC hardware is involved.
package com.assaabloy.mobilekeys.api.hce;

import android.content.Context;

/** Registration of the app's HCE session listener (one at a time). */
public class HceConnectionCallback {
    private HceConnectionListener listener;

    public HceConnectionCallback(Context context) {
    }

    public void registerReceiver(HceConnectionListener listener) {
        this.listener = listener;
    }

    public void unregisterReceiver() {
        this.listener = null;
    }

    public HceConnectionListener getListener() {
        return listener;
    }
}
