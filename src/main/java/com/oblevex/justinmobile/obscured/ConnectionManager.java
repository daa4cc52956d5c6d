package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Runs one lock scan with the connector the platform supports (LE scanner from Lollipop,
 * the legacy LE callback before).
 */
public class ConnectionManager {

    /** Outcome of a scan: the chosen lock (null when none), or the failure. */
    public interface ScanCallback2 {
        void onFound(DeviceInfo device);

        void onError(JustinException e);
    }

    private final Context context;
    private BleScanner connector;

    public ConnectionManager(Context context) {
        this.context = context;
    }

    public void scan(int timeoutMs, ScanCallback2 callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            callback.onError(new JustinException(403));
            return;
        }
        stop();
        try {
            connector = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    ? new BleLeConnector(context, manager)
                    : new BleLegacyConnector(context, manager);
        } catch (Exception e) {
            callback.onError(e instanceof JustinException ? (JustinException) e : new JustinException(400));
            return;
        }
        connector.startScan(timeoutMs, callback);
    }

    public void stop() {
        if (connector != null) {
            connector.stop();
        }
    }

    public void start() {
        if (connector != null) {
            connector.onStart();
        }
    }
}
