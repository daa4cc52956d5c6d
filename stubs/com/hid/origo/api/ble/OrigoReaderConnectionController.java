// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

import android.app.Notification;

import java.util.Collections;
import java.util.List;

/** Scanning and opening: a() enable NFC, b() scanning?, c() readers in range, d() open, e()/f() start, g() stop. */
public class OrigoReaderConnectionController {
    private final e_2 standInReader = new e_2("Stand-in reader");
    private boolean scanning;
    private boolean nfcEnabled;
    private Notification foregroundNotification;

    public void a() {
        nfcEnabled = true;
    }

    public boolean b() {
        return scanning;
    }

    public List<e_2> c() {
        return scanning ? Collections.singletonList(standInReader) : Collections.<e_2>emptyList();
    }

    /** Opens the given reader: the registered listeners see the session open and then close with SUCCESS. */
    public void d(e_2 reader, OrigoOpeningType openingType) {
        for (g_2 listener : f_2.listeners()) {
            listener.a(reader, openingType);
            listener.b(reader, new b_2(OrigoOpeningStatus.SUCCESS));
        }
    }

    /** Starts scanning as a foreground service showing the given notification. */
    public void e(Notification notification) {
        foregroundNotification = notification;
        scanning = true;
    }

    public void f() {
        scanning = true;
    }

    public void g() {
        scanning = false;
        foregroundNotification = null;
    }

    public boolean isNfcEnabled() {
        return nfcEnabled;
    }

    public Notification getForegroundNotification() {
        return foregroundNotification;
    }
}
