// Stand-in for part of the ASSA ABLOY mobile keys SDK (the HCE/NFC side of HID Origo), because the
// vendor SDK is not public. It holds what the app configures; no NFC hardware is involved.
package com.assaabloy.mobilekeys.api;

/** What a reader reported at the end of an NFC session. */
public enum ReaderConnectionInfoType {
    INFO_CORRECT_LENGTH,
    INFO_WRONG_LENGTH
}
