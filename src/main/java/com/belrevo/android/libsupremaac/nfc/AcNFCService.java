package com.belrevo.android.libsupremaac.nfc;

import android.app.Service;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.IBinder;

import com.belrevo.android.libsupremaac.SupremaAcManager;

/**
 * The Suprema NFC service: while running it reports the NFC auth state to the registered
 * callback. (No Suprema HCE AID exists in the tree, so no APDU routing is declared.)
 */
public class AcNFCService extends Service {
    private static AcNFCService instance;
    private static SupremaAcManager.AuthStateCallback stateCallback;

    /** The running service, or an unstarted instance whose stop() does nothing. */
    public static synchronized AcNFCService getInstance() {
        return instance != null ? instance : new AcNFCService();
    }

    public static void setStateCallback(SupremaAcManager.AuthStateCallback callback) {
        stateCallback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (AcNFCService.class) {
            instance = this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(this);
        int state = adapter != null && adapter.isEnabled() ? 1 : 0;
        SupremaAcManager.AuthStateCallback cb = stateCallback;
        if (cb != null) {
            cb.onAuthStateChanged(2, state);
        }
        return START_STICKY;
    }

    public void stop() {
        if (instance == this) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        synchronized (AcNFCService.class) {
            if (instance == this) instance = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
