// Stand-in for part of the ASSA ABLOY mobile keys SDK (the HCE/NFC side of HID Origo), because the
// vendor SDK is not public. It holds what the app configures; no NFC hardware is involved.
package com.assaabloy.mobilekeys.api.hce;

/** NFC settings handed to the SDK. */
public interface NfcParameters {
    AttemptNfcPredicate attemptNfcPredicate();

    boolean attemptNfcWithScreenOff();

    int numberOfNfcTransactionsNeeded();

    int timeout();

    int transactionBackOff();
}
