// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

/** Outcome of a mobile keys transaction: completed, or failed (b). */
public interface OrigoLorvoTorCallback {
    void handleLorvoTorTransactionCompleted();

    void b(OrigoLorvoTorException exception);
}
