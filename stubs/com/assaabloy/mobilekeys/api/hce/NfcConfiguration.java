// Stand-in for part of the ASSA ABLOY mobile keys SDK (the HCE/NFC side of HID Origo), because the
// vendor SDK is not public. It holds what the app configures; no NFC hardware is involved.
package com.assaabloy.mobilekeys.api.hce;

/** NFC settings, built with NfcConfiguration.Builder. */
public class NfcConfiguration implements NfcParameters {
    private final AttemptNfcPredicate attemptNfcPredicate;
    private final boolean attemptNfcWithScreenOff;
    private final int numberOfNfcTransactionsNeeded;
    private final int timeout;
    private final int transactionBackOff;

    private NfcConfiguration(Builder builder) {
        this.attemptNfcPredicate = builder.attemptNfcPredicate;
        this.attemptNfcWithScreenOff = builder.attemptNfcWithScreenOff;
        this.numberOfNfcTransactionsNeeded = builder.numberOfNfcTransactionsNeeded;
        this.timeout = builder.timeout;
        this.transactionBackOff = builder.transactionBackOff;
    }

    @Override
    public AttemptNfcPredicate attemptNfcPredicate() {
        return attemptNfcPredicate;
    }

    @Override
    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }

    @Override
    public int numberOfNfcTransactionsNeeded() {
        return numberOfNfcTransactionsNeeded;
    }

    @Override
    public int timeout() {
        return timeout;
    }

    @Override
    public int transactionBackOff() {
        return transactionBackOff;
    }

    public static class Builder {
        private AttemptNfcPredicate attemptNfcPredicate;
        private boolean attemptNfcWithScreenOff;
        private int numberOfNfcTransactionsNeeded = 1;
        private int timeout;
        private int transactionBackOff;

        public Builder setAttemptNfcPredicate(AttemptNfcPredicate predicate) {
            this.attemptNfcPredicate = predicate;
            return this;
        }

        public Builder unsafe_setAttemptNfcWithScreenOff(boolean attempt) {
            this.attemptNfcWithScreenOff = attempt;
            return this;
        }

        public Builder setNumberOfNfcTransactionsNeeded(int count) {
            this.numberOfNfcTransactionsNeeded = count;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setTransactionBackOff(int backOff) {
            this.transactionBackOff = backOff;
            return this;
        }

        public NfcConfiguration build() {
            return new NfcConfiguration(this);
        }
    }
}
