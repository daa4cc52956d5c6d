// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

import android.content.Context;

import com.hid.origo.api.ble.OrigoReaderConnectionController;
import com.hid.origo.api.ble.h_2;

/** The SDK entry point: initialised once with the app's configurations, then hands out its parts. */
public class f_2 {
    private static final f_2 INSTANCE = new f_2();

    private final e_2 mobileKeys = new e_2();
    private final OrigoReaderConnectionController readerController = new OrigoReaderConnectionController();
    private boolean initialized;
    private Context context;
    private b_2 apiConfiguration;
    private h_2 scanConfiguration;
    private String applicationId;

    public static f_2 g() {
        return INSTANCE;
    }

    /** Whether r(...) has run. */
    public boolean u() {
        return initialized;
    }

    public void r(Context context, b_2 apiConfiguration, h_2 scanConfiguration, String applicationId) {
        this.context = context;
        this.apiConfiguration = apiConfiguration;
        this.scanConfiguration = scanConfiguration;
        this.applicationId = applicationId;
        this.initialized = true;
    }

    /** The mobile keys part; throws IllegalStateException before r(...). */
    public e_2 j() {
        checkInitialized();
        return mobileKeys;
    }

    /** The reader (scanning and opening) part; throws IllegalStateException before r(...). */
    public OrigoReaderConnectionController k() {
        checkInitialized();
        return readerController;
    }

    public b_2 getApiConfiguration() {
        return apiConfiguration;
    }

    public h_2 getScanConfiguration() {
        return scanConfiguration;
    }

    public String getApplicationId() {
        return applicationId;
    }

    private void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Mobile keys SDK is not initialized");
        }
    }
}
