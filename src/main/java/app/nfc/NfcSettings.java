package app.nfc;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * Interface for configuring NFC.
 */
public interface NfcSettings extends NfcParameters {
}
