package com.belrevo.android.libsupremaac.nfc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrevo.android.libsupremaac.SupremaAcManager;

/**
 * The Suprema NFC service: it keeps the registered callback but reports nothing, since no
 * reader exchange is in the tree (no Suprema HCE AID or APDU handling), so no opening either.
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
