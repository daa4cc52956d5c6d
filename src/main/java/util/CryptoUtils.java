package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Crypto of the Suprema SDK: the installation key, and the key frame sent to a reader (a fresh
 * AES-128 session key wrapped with the reader key, and the data encrypted with the session key).
 */
public class CryptoUtils {
    private static byte[] installKey;

    public static class CryptoResult {
        public byte[] sessionKeyData;
        public byte[] encryptedData;
    }

    /** Loads or creates the installation key; false if the platform has no AES. */
    public static synchronized boolean init(Context context) {
        try {
            Cipher.getInstance("AES/CBC/PKCS5Padding");
            SharedPreferences p = context.getSharedPreferences("suprema_ac_crypto", Context.MODE_PRIVATE);
            String k = p.getString("k", null);
            if (k == null) {
                byte[] key = new byte[16];
                new SecureRandom().nextBytes(key);
                k = Base64.encodeToString(key, Base64.NO_WRAP);
                p.edit().putString("k", k).apply();
            }
            installKey = Base64.decode(k, Base64.NO_WRAP);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param encType 0: data sent plain; other: AES-128/CBC/PKCS5 with a session key
     * @param key     reader key, at least 16 bytes (the first 16 are used)
     * @return null on failure
     */
    public static CryptoResult encrypt(int encType, byte[] key, byte[] plain) {
        if (plain == null) return null;
        CryptoResult r = new CryptoResult();
        try {
            if (encType == 0) {
                r.sessionKeyData = new byte[0];
                r.encryptedData = plain.clone();
                return r;
            }
            if (key == null || key.length < 16) return null;
            byte[] session = new byte[16];
            new SecureRandom().nextBytes(session);
            Cipher wrap = Cipher.getInstance("AES/ECB/NoPadding");
            wrap.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            r.sessionKeyData = wrap.doFinal(session);
            Cipher data = Cipher.getInstance("AES/CBC/PKCS5Padding");
            data.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(session, "AES"), new IvParameterSpec(new byte[16]));
            r.encryptedData = data.doFinal(plain);
            return r;
        } catch (Exception e) {
            return null;
        }
    }
}
