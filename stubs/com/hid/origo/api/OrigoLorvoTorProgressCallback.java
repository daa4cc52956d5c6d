// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

/** A transaction callback that also gets progress events (a). */
public interface OrigoLorvoTorProgressCallback extends OrigoLorvoTorCallback {
    void a(g_2 progress);
}
