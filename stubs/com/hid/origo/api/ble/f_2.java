// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Registration of the app's reader connection listener: f() registers, g() unregisters. */
public class f_2 {
    private static final List<g_2> LISTENERS = new ArrayList<>();

    private g_2 listener;

    public f_2(Context context) {
    }

    public void f(g_2 listener) {
        synchronized (LISTENERS) {
            this.listener = listener;
            LISTENERS.add(listener);
        }
    }

    public void g() {
        synchronized (LISTENERS) {
            LISTENERS.remove(listener);
            listener = null;
        }
    }

    static List<g_2> listeners() {
        synchronized (LISTENERS) {
            return new ArrayList<>(LISTENERS);
        }
    }
}
