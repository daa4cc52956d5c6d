// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/** What a reader reported at the end of an NFC session; INFO_CORRECT_LENGTH is an opening. */
public enum OrigoReaderConnectionInfoType {
    INFO_CORRECT_LENGTH,
    INFO_WRONG_LENGTH,
    UNKNOWN;

    public static OrigoReaderConnectionInfoType readerConnectionInfoType(ReaderConnectionInfoType type) {
        if (type == null) {
            return UNKNOWN;
        }
        switch (type) {
            case INFO_CORRECT_LENGTH:
                return INFO_CORRECT_LENGTH;
            case INFO_WRONG_LENGTH:
                return INFO_WRONG_LENGTH;
            default:
                return UNKNOWN;
        }
    }
}
