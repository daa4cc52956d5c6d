/*
 * Holds the most recent access result code, with each save replacing the previous one, and a
 * running count of GATT errors. Both live in one shared instance, and their volatile fields make
 * each write visible to other threads.
 */
package store;

/**
 * Last access result code and GATT error count of the SDK.
 */
public class SecureStoreManager {
    private static final SecureStoreManager INSTANCE = new SecureStoreManager();
    private volatile int resultCode;
    private volatile int gattErrors;

    public static SecureStoreManager getInstance() {
        return INSTANCE;
    }

    public void saveResultCode(int code) {
        resultCode = code;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void onGattError() {
        gattErrors++;
    }

    public int getGattErrors() {
        return gattErrors;
    }
}
