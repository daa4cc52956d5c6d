// Stand-in for part of the ASSA ABLOY mobile keys SDK (the HCE/NFC side of HID Origo), because the
// vendor SDK is not public. It holds what the app configures; no NFC hardware is involved.
package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/** Events of an NFC (HCE) session with a reader. */
public interface HceConnectionListener {
    void onHceSessionOpened();

    void onHceSessionClosed(int reason);

    void onHceSessionInfo(ReaderConnectionInfoType readerConnectionInfoType);
}
