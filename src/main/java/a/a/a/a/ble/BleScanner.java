/*
 * Runs a throttled Bluetooth LE scan limited to a fixed list of service UUIDs, and forwards each
 * result or failure to one static listener. getInstance builds the object once and takes the
 * default adapter. startScan2 stores the caller's listener, asks checkScanTime (through
 * isScanTooFast) whether a start is allowed, and only then calls startScanning, which creates one
 * shared ScanCallback on first use. While a listener is set, further startScan2 calls do not
 * restart the scan. stopScan2 clears the listener so the next start goes through again. The
 * adapter, listener, callback, last state and last start time are static, so every instance shares
 * them.
 */
package a.a.a.a.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.ParcelUuid;

import com.belrevo.android.libsupremaac.SupremaAcManager;

import java.util.ArrayList;
import java.util.List;

import util.AcLogger;

public class BleScanner {
    public String TAG = BleScanner.class.getSimpleName();
    /**
     * Set by getInstance on its first call, which is not synchronized.
     */
    public static BleScanner instance = null;
    public static BluetoothAdapter adapter = null;
    /**
     * The only target the shared callback reports to. startScan2 treats null as "no scan running",
     * so clearing it both drops later results and re-opens the start path.
     */
    public static ScanListener listener = null;
    public static ScanCallback scanCallback = null;
    /**
     * startScanning only writes this value to the log; the scan itself always uses the settings
     * fixed in the constructor.
     */
    public int scanMode = SupremaAcManager.modeUser;
    /**
     * Result of the latest checkScanTime call that went through the start path. While a listener
     * is set, startScan2 hands back this same object, with started forced to true.
     */
    public static ScanState scanState = null;

    // 스캔이 너무 자주 시작되지 않도록 마지막 스캔 시작 시간을 저장한다.
    public static long lastScanTime;
    /**
     * Built once in the constructor: low-latency scanning, sticky matching, and as many
     * advertisements per filter as the platform allows.
     */
    public ScanSettings scanSettings;
    /**
     * The platform reports a device when it matches any one filter in this list, so a reader
     * advertising one of these service UUIDs is enough.
     */
    public List<ScanFilter> scanFilters;

    public static interface ScanListener {
        public void onScanResult2(ScanResult result);
        public void onScanFailed2(int code);
    }

    /**
     * Returns its argument. The failure callback uses it to clear the listener after a failed
     * scan.
     */
    public static ScanListener setListener(ScanListener listener) {
        BleScanner.listener = listener; return listener;
    }

    public static ScanListener getListener() {
        return listener;
    }

    public BleScanner() {
        System.currentTimeMillis();

        scanSettings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setMatchMode(ScanSettings.MATCH_MODE_STICKY)
                .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT)
                .build();

        scanFilters = new ArrayList<>();
        // Eleven service-UUID filters follow. Removing one stops devices that advertise only that
        // UUID from being reported at all.
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a9dd-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000feed-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a001-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a004-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000af0b-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000cafe-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000ffff-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a002-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000fffe-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000a003-0000-1000-8000-00805f9b34fb")).build());
        scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000afbb-0000-1000-8000-00805f9b34fb")).build());
    }

    /**
     * The adapter is fetched only when the instance is first created. Later, only refreshAdapter
     * replaces it.
     */
    public static BleScanner getInstance() {
        if (instance == null) {
            instance = new BleScanner();
            adapter = BluetoothAdapter.getDefaultAdapter();
        }

        return instance;
    }

    /**
     * Returns a ScanState whose started flag is true when a scan was requested now or a listener
     * is already set. Example: lastScanTime is 0 and the clock reads 1000, so 1000 − 0 ≥ 500, the
     * scan starts, and started is true. A second call while that listener is still set skips the
     * throttle and returns the stored state with started true.
     */
    public ScanState startScan2(int scanMode, ScanListener listener) {

        // The listener is static even though it is reached through this, so null means no start
        // has succeeded since the last stop or failure.
        if(this.listener == null) {
            AcLogger.debug(TAG, "start ble scan");

            this.listener = listener;
            this.scanMode = scanMode;

            // The listener and scanMode are stored before the throttle check; the listener is
            // cleared again when the start is refused.
            scanState = checkScanTime();
            if(scanState.started) {
                AcLogger.info(TAG, "ScanAdapter - startLeScan()");

                // startScan2 reports started even if startScanning returns early because the
                // adapter or listener is missing.
                startScanning(this.scanMode);
            } else {
                // Clearing the listener puts the object back in its idle state, so a later call
                // runs the throttle check again.
                this.listener = null;
            }

            return scanState;
        } else {
            // This mutates the shared static state object rather than a copy.
            ScanState scanState = this.scanState;
            scanState.started = true;
            return scanState;
        }
    }


    /**
     * Needs an adapter that exposes an LE scanner, and a listener. Without either it only logs and
     * returns.
     */
    public final void startScanning(int scanMode) {
        if(!isAdapterReady() || listener == null) {
            AcLogger.debug(TAG, "Scan member not init, " + adapter + ", " + listener);
            return;
        }

        // The callback is created once and kept. stopScan2 and refreshAdapter must pass this same
        // object to stopScan to end the scan.
        if(scanCallback == null) {
            scanCallback = new ScanCallback() {
                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    AcLogger.error(TAG, "scan Failed ... " + errorCode);
                    // The failure code is forwarded first, then the listener is cleared, so the
                    // next startScan2 takes the start path again.
                    if(getListener() != null) getListener().onScanFailed2(errorCode);
                    setListener(null);
                    // Only a registration failure triggers refreshAdapter, which stops the scan
                    // and re-fetches the default adapter.
                    if(errorCode == SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                        getInstance().refreshAdapter();
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);

                    try {
                        // Exceptions from the listener are caught and logged here, so they do not
                        // escape into the platform's scan callback.
                        if(getListener() != null) getListener().onScanResult2(result);
                    } catch(Exception ex) {
                        AcLogger.debug(TAG, "onScan Failed, [" + getListener() + "] [" + result + "]" + ex.getMessage());
                    }
                }
            };
        }

        adapter.getBluetoothLeScanner().startScan(scanFilters,scanSettings, scanCallback);

        AcLogger.error(TAG, "try scan start: " + scanMode);
    }

    public final boolean isAdapterReady() {
        return (adapter != null) && (adapter.getBluetoothLeScanner() != null);
    }

    /**
     * Allows at most one start per 500 ms, and records the time only when a start is allowed.
     * Example: lastScanTime is 10000. At 10300 the gap is 300, so it returns true and lastScanTime
     * stays 10000. At 10600 the gap is 600, so it returns false and lastScanTime becomes 10600.
     * Refused calls never push the window forward.
     */
    public final boolean isScanTooFast() {
        long utc = System.currentTimeMillis();

        if((utc - lastScanTime) < 500) {
            AcLogger.warn(TAG, "utc - mLastScanUtc = " + (utc - lastScanTime));

            return true;
        }

        lastScanTime = utc;
        return false;
    }


    /**
     * Stops the shared callback's scan, cancels classic discovery, then re-fetches the default
     * adapter. Any exception, such as a null adapter, is logged, and the adapter is left as it was
     * at that point.
     */
    public void refreshAdapter() {
        try {
            AcLogger.error(TAG, "refresh Scan Adapter");
            if (scanCallback != null) adapter.getBluetoothLeScanner().stopScan(scanCallback);
            adapter.cancelDiscovery();
            adapter = null;
            adapter = BluetoothAdapter.getDefaultAdapter();
        } catch(Exception ex) {
            AcLogger.warn(TAG, "" + ex.getMessage());
        }
    }

    /**
     * Builds a new ScanState on each call. It is synchronized so that two concurrent starts cannot
     * both pass the 500 ms check. Any exception yields started = false.
     */
    public final synchronized ScanState checkScanTime() {
        AcLogger.error(TAG, "scanTimeChecker : ");

        ScanState scanState = new ScanState();

        try {
            if(isScanTooFast()) {
                scanState.started = false;

                AcLogger.warn(TAG, "ScanStart too fast");
                return scanState;
            } else {
                scanState.started = true;
            }
        } catch (Exception ex) {
            ex.getMessage();
            ex.printStackTrace();
            scanState.started = false;

            return scanState;
        }

        return scanState;
    }

    public void stopScan2() {

        // The listener is cleared before stopping, so results still in flight hit the null check
        // in onScanResult and are dropped.
        listener = null;

        if(isAdapterReady()) {
            AcLogger.info(TAG, "stop ble scan");
            if(scanCallback != null) adapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
    }


    /**
     * Asks the platform to switch Bluetooth on only when an adapter exists and is off. It does not
     * wait for the state change.
     */
    public void enableAdapter() {

        //Bluetooth enable
        if(adapter != null && !adapter.isEnabled()){
            adapter.enable();
        }

    }


    /**
     * An inner (non-static) class, so each ScanState is tied to the BleScanner that checkScanTime
     * was called on.
     */
    public class ScanState {
        public boolean started;
    }

}
