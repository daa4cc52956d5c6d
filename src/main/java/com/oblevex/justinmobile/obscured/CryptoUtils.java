/*
 * Wraps the JCE Cipher for AES encryption and decryption, building the transformation name from
 * the enums and supplying an IV according to the block mode. Both directions log any
 * GeneralSecurityException and rethrow it as an unchecked IllegalStateException. It also hands out
 * two fixed 16-byte blocks.
 */
package com.oblevex.justinmobile.obscured;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Constant names double as JCE algorithm strings via toString, so they must keep their exact
     * spelling.
     */
    public enum Algorithm {
        AES,
        AESWrap,
        ARCFOUR,
        Blowfish,
        CCM,
        DES,
        DESede,
        DESedeWrap,
        ECIES,
        GCM,
        RC2,
        RC4,
        RC5,
        RSA
    }

    public enum Padding {
        NoPadding,
        ISO10126Padding,
        PKCS1Padding,
        PKCS5Padding,
        SSL3Padding
    }

    public enum BlockMode {
        NONE,
        CBC,
        CFB,
        CTR,
        CTS,
        ECB,
        OFB,
        PCBC
    }

    private static byte[] zeroBlock = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private static byte[] onesBlock = {-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
    private static byte[] zeroBytes8 = {0, 0, 0, 0, 0, 0, 0, 0};

    /**
     * With NoPadding the data length must be a multiple of the 16-byte AES block, otherwise
     * doFinal fails and the error surfaces as IllegalStateException.
     */
    public static byte[] encryptAesNoPadding(byte[] data, byte[] key, byte[] iv, BlockMode blockMode) {
        return encryptAes(data, key, iv, blockMode, Padding.NoPadding);
    }

    public static byte[] encryptAes(byte[] data, byte[] key, byte[] iv, BlockMode blockMode, Padding padding) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, CryptoUtils.Algorithm.AES.toString());
            // Yields a transformation such as AES/CBC/PKCS5Padding for blockMode CBC and padding
            // PKCS5Padding.
            Cipher cipher = Cipher.getInstance(String.format("%1$s/%2$s/%3$s", CryptoUtils.Algorithm.AES, blockMode.toString(), padding));
            // ECB takes no IV and its cipher rejects an IvParameterSpec, so iv is ignored and may
            // be null in that mode; every other mode needs it.
            if (blockMode == BlockMode.ECB) {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException gse) {
            getLogger().errorWithCause("Error encrypting AES 128", gse);
            throw new IllegalStateException(gse);
        }
    }

    public static byte[] decryptAes(byte[] data, byte[] key, byte[] iv, BlockMode blockMode, Padding padding) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, CryptoUtils.Algorithm.AES.toString());
            Cipher cipher = Cipher.getInstance(String.format("%1$s/%2$s/%3$s", CryptoUtils.Algorithm.AES, blockMode.toString(), padding));
            if (blockMode == BlockMode.ECB) {
                cipher.init(Cipher.DECRYPT_MODE, keySpec);
            } else {
                cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            }
            return cipher.doFinal(data);
        } catch (GeneralSecurityException gse) {
            getLogger().errorWithCause("Error decrypting AES 128", gse);
            throw new IllegalStateException(gse);
        }
    }

    private static Logger getLogger() {
        return LoggerFactory.getLogger(CryptoUtils.class);
    }

    /** The IV of the v0100 challenge: one zero block. */
    public static byte[] defaultIv() {
        return zeroBlock.clone();
    }

    /**
     * Returns the same shared array on every call, unlike defaultIv, which clones; callers must
     * not modify it.
     */
    public static byte[] getOnesBlock() {
        return onesBlock;
    }
}
