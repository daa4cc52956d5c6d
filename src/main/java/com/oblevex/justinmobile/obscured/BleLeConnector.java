/*
 * Runs a low-latency Bluetooth LE scan with no filters. Each result that has raw scan-record bytes
 * is passed, with its RSSI and device, to onDeviceFound. onStart and onStop share the one
 * scanCallback instance, so stopScan ends the scan that startScan began. A missing scanner or a
 * scan failure reported by the platform both lead to failScan.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE scanner for versions greater or equal to {@link Build.VERSION_CODES#LOLLIPOP}
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class BleLeConnector extends BleScanner {

    private final Logger log = LoggerFactory.getLogger(BleLeConnector.class);

    BleLeConnector(Context context, BluetoothManager manager) {
        super(context, manager);
    }

    @Override
    public void onStart() {
        // Null when Bluetooth is switched off, so no scan can begin.
        BluetoothLeScanner scanner = this.adapter.getBluetoothLeScanner();
        if (scanner == null) {
            log.error("Bluetooth LE scanner is not available");
            failScan();
            return;
        }
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        // An empty filter list reports every advertisement rather than only matching ones.
        List<ScanFilter> filters = new ArrayList<>();
        log.debug("Starting post Lollipop scanning...");
        scanner.startScan(filters, settings, scanCallback);
    }

    @Override
    public void onStop() {
        // Fetched again rather than cached; if Bluetooth went off meanwhile it is null and nothing
        // is stopped.
        BluetoothLeScanner scanner = this.adapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    protected final ScanCallback scanCallback = new ScanCallback() {

        private void handleResult(ScanResult result) {
            int rssi = result.getRssi();
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            // Results lacking a scan record or its bytes are dropped, so onDeviceFound never gets
            // a null payload.
            if (record != null && record.getBytes() != null) {
                byte[] data = record.getBytes();
                onDeviceFound(rssi, device, data);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batched results go one by one through the same path as single results.
            for (ScanResult result : results) {
                handleResult(result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            log.error("Scan failed with error code: " + errorCode);
            failScan();
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            handleResult(result);
        }
    };
}
