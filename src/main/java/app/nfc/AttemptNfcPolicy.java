package app.nfc;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;

/**
 * Interface for defining a custom policy for when to attempt
 * NFC transactions.
 */
public interface AttemptNfcPolicy extends AttemptNfcPredicate {
}
