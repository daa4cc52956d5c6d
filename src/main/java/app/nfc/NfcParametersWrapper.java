/*
 * Adapts an SDK NFC configuration to the app's settings interface, and each query is forwarded to
 * the wrapped configuration. The nested builder fills an SDK builder. It installs a policy that
 * answers true when no predicate is set, and it enables screen-off attempts when the lowercased
 * manufacturer contains a decoded string, unless the caller chose a value. It fixes one
 * transaction with zero back-off, and build returns null when the SDK builder does.
 */
package app.nfc;

import android.media.AudioTrack;
import android.os.Build;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;

import cipher.BlockCipher;

/**
 * NfcParametersWrapper wraps {@link NfcConfiguration} as {@link NfcSettings}.
 */
public class NfcParametersWrapper implements NfcSettings {

    private final NfcConfiguration configuration;

    NfcParametersWrapper(NfcConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Getter for the attempt-predicate of the wrapped configuration.
     *
     * @return the configured attempt predicate
     */
    public AttemptNfcPolicy getAttemptPredicate() {
        // Throws ClassCastException if the stored predicate is not an AttemptNfcPolicy.
        return (AttemptNfcPolicy) configuration.attemptNfcPredicate();
    }

    @Override
    public AttemptNfcPredicate attemptNfcPredicate() {
        // Delegates to the narrowed getter so the same cast applies to both accessors.
        return getAttemptPredicate();
    }

    @Override
    public boolean attemptNfcWithScreenOff() {
        return configuration.attemptNfcWithScreenOff();
    }

    @Override
    public int numberOfNfcTransactionsNeeded() {
        return configuration.numberOfNfcTransactionsNeeded();
    }

    @Override
    public int timeout() {
        return configuration.timeout();
    }

    @Override
    public int transactionBackOff() {
        return configuration.transactionBackOff();
    }

    /**
     * Predicate that always allows attempting NFC transactions.
     */
    static final class AlwaysAttemptPolicy implements AttemptNfcPolicy {

        private AlwaysAttemptPolicy() {
        }

        @Override
        public final boolean attemptNfc() {
            return true;
        }
    }

    /**
     * Builder for creating {@link NfcParametersWrapper} instances.
     */
    public static class NfcConfigBuilder {

        private static int[] keyTable = {};

        private final NfcConfiguration.Builder builder = new NfcConfiguration.Builder();
        private AttemptNfcPolicy attemptPredicate = null;
        /**
         * Set by setAttemptWithScreenOff so that build keeps an explicit choice instead of
         * applying the manufacturer check.
         */
        private boolean configuredAttemptNfcWithScreenOff = false;

        // Decodes an obfuscated string stored as pairs of 32-bit blocks.
        private static String decodeData(int[] encoded, int length) {
            // Index, left and right are static BlockCipher fields shared by all callers, so the
            // whole decode runs under its lock.
            synchronized (BlockCipher.lock) {
                char[] block = new char[4];
                char[] decoded = new char[encoded.length << 1];
                // The clone lets prepareKeys rework the schedule without changing keyTable between
                // calls.
                int[] keys = keyTable.clone();
                BlockCipher.index = 0;
                while (true) {
                    int index = BlockCipher.index;
                    if (index >= encoded.length) {
                        return new String(decoded, 0, length);
                    }
                    // Each pair of ints is one 64-bit block, split into four 16-bit chars and
                    // rejoined as left and right halves.
                    block[0] = (char) (encoded[index] >> 16);
                    block[1] = (char) encoded[index];
                    block[2] = (char) (encoded[index + 1] >> 16);
                    block[3] = (char) encoded[index + 1];
                    BlockCipher.left = (block[0] << 16) + block[1];
                    BlockCipher.right = (block[2] << 16) + block[3];
                    BlockCipher.prepareKeys(keys);
                    // Each round XORs left with a round key, mixes it into right and swaps the
                    // halves; the swap after the loop undoes the last one before keys 16 and 17
                    // are applied.
                    for (int round = 0; round < 16; round++) {
                        BlockCipher.left ^= keys[round];
                        BlockCipher.right = BlockCipher.roundFunction(BlockCipher.left) ^ BlockCipher.right;
                        int swap = BlockCipher.left;
                        BlockCipher.left = BlockCipher.right;
                        BlockCipher.right = swap;
                    }
                    int swap = BlockCipher.left;
                    BlockCipher.left = BlockCipher.right;
                    BlockCipher.right = swap;
                    BlockCipher.right = swap ^ keys[16];
                    BlockCipher.left ^= keys[17];
                    int left = BlockCipher.left;
                    block[0] = (char) (left >>> 16);
                    block[1] = (char) left;
                    int right = BlockCipher.right;
                    block[2] = (char) (right >>> 16);
                    block[3] = (char) right;
                    BlockCipher.prepareKeys(keys);
                    int position = BlockCipher.index;
                    // A block at int index n fills chars 2n to 2n+3, so index 2 writes chars 4 to
                    // 7; only the first length chars are returned.
                    decoded[position << 1] = block[0];
                    decoded[(position << 1) + 1] = block[1];
                    decoded[(position << 1) + 2] = block[2];
                    decoded[(position << 1) + 3] = block[3];
                    BlockCipher.index = position + 2;
                }
            }
        }

        /**
         * Builds a NfcParametersWrapper.
         */
        public NfcParametersWrapper build() {
            AttemptNfcPolicy p = attemptPredicate;
            if (p == null) {
                p = new AlwaysAttemptPolicy();
            }
            builder.setAttemptNfcPredicate(p);
            if (!configuredAttemptNfcWithScreenOff) {
                String manufacturer = Build.MANUFACTURER;
                if (manufacturer != null) {
                    int[] encoded = {};
                    float minVolume = AudioTrack.getMinVolume();
                    // The length is 7 minus the sign of the minimum volume, so 0.0 gives 7, a
                    // positive value gives 6 and a negative value gives 8.
                    if (manufacturer.toLowerCase().contains(decodeData(encoded, 7 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)).intern())) {
                        builder.unsafe_setAttemptNfcWithScreenOff(true);
                    }
                }
            }
            // Set last, so these override any earlier values on the SDK builder.
            NfcConfiguration config = builder.setNumberOfNfcTransactionsNeeded(1).setTransactionBackOff(0).build();
            if (config != null) {
                return new NfcParametersWrapper(config);
            }
            return null;
        }

        /**
         * Marks the choice as explicit, so build keeps this value even when it is false.
         */
        public NfcConfigBuilder setAttemptWithScreenOff(boolean allow) {
            configuredAttemptNfcWithScreenOff = true;
            builder.unsafe_setAttemptNfcWithScreenOff(allow);
            return this;
        }
    }
}
