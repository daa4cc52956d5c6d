/*
 * Scans for BLE devices on platforms before Lollipop using BluetoothAdapter.startLeScan. onStart
 * registers one LeScanCallback with the adapter inherited from BleScanner. Each advertisement it
 * receives is forwarded to onDeviceFound with its RSSI, device and raw scan record. onStop removes
 * that same callback.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
final class BleLegacyConnector extends BleScanner {

    private final Logger log2 = LoggerFactory.getLogger(BleLegacyConnector.class);
    /**
     * Callback to respond whenever a new device is detected on the scan
     */
    private final BluetoothAdapter.LeScanCallback scanCallback =
        new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice dev, int rssi, byte[] scanRecord) {
                onDeviceFound(rssi, dev, scanRecord);
            }
        };

    BleLegacyConnector(Context context, BluetoothManager btManager) {
        super(context, btManager);
    }

    @Override
    public void onStart() {
        log2.debug("Starting pre Lollipop scanning...");
        adapter.startLeScan(scanCallback);

    }

    @Override
    public void onStop() {
        // stopLeScan matches by callback instance, so it must receive the same final field that
        // was passed to startLeScan.
        adapter.stopLeScan(scanCallback);
    }
}
