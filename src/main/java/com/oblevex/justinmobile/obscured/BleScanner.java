package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects BLE advertisements while scanning and picks the device to connect to:
 * - Devices are kept when they advertise the legacy service UUID or valid manufacturer data.
 * - The estimated path loss (TxPower - RSSI) of each device is compared with {@link #pathLossThreshold}.
 * - When the scan ends, the callback gets the device with the lowest path loss, or null.
 */
abstract class BleScanner {

    private final Logger log = LoggerFactory.getLogger(BleScanner.class);
    protected BluetoothAdapter adapter;
    private final AtomicBoolean scanning = new AtomicBoolean();
    private DeviceListAdapter deviceList;
    private final Context context;
    private int pollCount;
    private float maxPolls;
    /**
     * 10 polls of 500 ms equal scanTimeoutMs, the figure printed in the log.
     */
    private float connectAfterPolls = 10;
    private ConnectionManager.ScanCallback2 callback;
    private Handler handler;
    private final float scanTimeoutMs = 5000;
    /**
     * Used as the TX power when the advert carries none.
     */
    private final int defaultTxPower = -8;

    private final float pathLossThreshold = 50.0f;
    private final float rangeLimit = 500.0f;

    /**
     * Runs every 500ms and finishes the scan once a device
     * has a path loss at or under {@link #pathLossThreshold},
     * or once enough polls have passed.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Stops a run that was already dequeued when the scan ended.
            if (!scanning.get()) {
                return;
            }

            log.info("CALLED RUNNABLE: " + pollCount);
            // Check if we found a device that is already in good range
            boolean found = false;
            for (int i = 0; i < deviceList.getCount(); ++i) {
                int rssi = deviceList.getRssi(i);
                // A value at or under the threshold ends the scan at once; otherwise only
                // pollCount grows.
                if (rssi <= pathLossThreshold) {
                    log.info(String.format(Locale.US,
                            "FOUND UNDER THRESHOLD: %d Address: %s",
                            rssi,
                            deviceList.getDevice(i).getAddress()));
                    found = true;
                } else {
                    log.info(String.format(Locale.US,
                            "FOUND OVER THRESHOLD: %d Address: %s",
                            rssi,
                            deviceList.getDevice(i).getAddress()));
                }
            }

            if (found) {
                notifySuccess();
                return;
            } else {
                ++pollCount;
            }

            // After connectAfterPolls, the best device is taken even if over the threshold. A
            // timeout under 5000 ms reaches maxPolls first, clears the list and reports null.
            if (pollCount >= connectAfterPolls && deviceList.getCount() > 0) {
                log.info(String.format(Locale.US,
                        "FOUND peripherals OVER pathloss and connecting to the highest after %dms",
                        (int) scanTimeoutMs));
                notifySuccess();
            } else if (pollCount >= maxPolls) {
                log.info("NO peripherals FOUND BELOW pathloss");
                deviceList.clear();
                notifySuccess();
            } else {
                // Check again in 500ms
                handler.postDelayed(pollTask, 500);
            }
        }

        /**
         * Sort the device list if it isn't empty and stop the scan.
         * Immediately invoke the callback with either:
         *  - we didn't find a device and set to null
         *  - send the device that is best suited for connection
         */
        private void notifySuccess() {
            log.info("Finished Scanning and calling success");

            if (callback != null) {
                if (deviceList != null && deviceList.getCount() > 0) {
                    // Sort the scan results from strongest to weakest.
                    deviceList.sortDevices(new Comparator<DeviceInfo>() {
                        @Override
                        public int compare(DeviceInfo deviceInfo, DeviceInfo t1) {
                            // Ascending order, so index 0 holds the smallest value.
                            return deviceInfo.getRssi().compareTo(t1.getRssi());
                        }
                    });
                    // Read the device before stopScan, which clears the list.
                    DeviceInfo found = deviceList.getDevice(0);
                    stopScan();
                    callback.onFound(found);
                } else {
                    stopScan();
                    callback.onFound(null);
                }
            } else {
                stopScan();
            }
        }
    };

    BleScanner(Context context, BluetoothManager manager) {
        // Checks run in order: adapter present (403), adapter enabled (405), location services on
        // for legacy BLE (505 or 502), then permissions. Checked exceptions leave unchecked
        // through sneakyThrow.
        try {
            this.context = context;

            // Initializes a Bluetooth adapter.
            adapter = manager.getAdapter();
            if (adapter == null) {
                throw new JustinException(403);
            }

            if (!adapter.isEnabled()) {
                throw new JustinException(405);
            }

            if (PermissionChecker.isLegacyBluetooth(context)) {
                if (!BluetoothState.isLocationEnabled(context)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        throw new JustinException(505);
                    } else {
                        throw new JustinException(502);
                    }
                }
            }
            if (PermissionChecker.isSupported(context)) {
                JustinException ex = PermissionChecker.checkAll(context);
                if (ex != null) {
                    throw ex;
                }
            }

            if (deviceList == null) {
                deviceList = new DeviceListAdapter();
            } else {
                deviceList.clear();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Stop the scan and clear the device list for starting a new one.
     */
    private void stopScan() {
        // Cleared first so pending adds and poll runs see the scan as stopped.
        scanning.set(false);
        onStop();
        deviceList.clear();
        if (handler != null) {
            handler.removeCallbacks(pollTask);
        }
    }

    void onDeviceFound(final int rssi, final BluetoothDevice device, byte[] scanRecord) {

        // Non-negative RSSI readings are ignored.
        if (!scanning.get() || rssi >= 0) {
            return;
        }

        log.info(String.format(Locale.US,
                "New Device: %s @ %d %s",
                device.getName(),
                rssi,
                device.getAddress()));

        SparseArray<AdvertisingStructure> ad = AdvertisingStructure.parse(scanRecord);

        // AD types used: 0x0A TX Power Level, 0x07 complete 128-bit service UUIDs, 0xFF
        // manufacturer-specific data.
        int advertTxPower = defaultTxPower;
        if (ad.get(10) != null) {
            advertTxPower = AdvertisingStructure.getTxPower(ad.get(10));
        }

        // Example: TX power -8 dBm and RSSI -70 dBm give 62 dB, over the 50 dB threshold.
        final int pathLoss = advertTxPower - rssi;

        if (ad.size() == 0) {
            log.info("Scan Record Empty");
        } else {
            log.info("Scan Record: MAC=" + device.getAddress()
                    + " PathLoss=" + pathLoss + "dBm"
                    + " TxPower="
                    + (ad.get(10) == null ? "null" : AdvertisingStructure.getTxPower(ad.get(10)))
                    + "dBm"
                    + " Rssi=" + rssi + "dBm" + " " + ad);
        }

        boolean isLegacy = false;
        boolean isProximity = false;
        boolean isSupported = false;
        AdvertFrame manufacturerData = null;

        // legacy devices advertise a known service UUID
        if (ad.get(7) != null
                && Arrays.equals(BleConstants.LegacyBeaconIds.SERVICE_UUID,
                AdvertisingStructure.getUuidBytes(ad.get(7)))) {
            isLegacy = true;
            log.info("Found legacy device");
            isSupported = true;
        }

        // parse the manufacturer specific data
        if (ad.get(255) != null) {
            manufacturerData = AdvertisingStructure.asManufacturerData(ad.get(255));
            if (manufacturerData == null || !manufacturerData.hasValidHeader()) {
                isProximity = false;
            } else {
                log.info("Found manufacturer data");
                isSupported = true;
                isProximity = manufacturerData.isNear();
            }
        }

        // proximity device, but the path loss says far away
        if (!isLegacy && isProximity && pathLoss > pathLossThreshold) {
            // Legacy devices are exempt from this distance filter.
            log.info("Proximity WR detected, ignoring peripheral");
            isSupported = false;
        }

        // add the device on the main thread
        if (isSupported && scanning.get()) {
            // The list is changed only on the main thread, where pollTask also runs. Scanning is
            // checked again because the scan may stop before the post runs.
            final AdvertFrame frame = manufacturerData;
            Handler h = new Handler(context.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    DeviceInfo info = new DeviceInfo(device, pathLoss, frame);
                    if (scanning.get() && info.isConnectable()) {
                        deviceList.addDevice(info);
                        deviceList.notifyDataSetChanged();
                        log.info("Added device: " + device.getName());
                    }
                }
            });
        }
    }

    public void startScan(int timeoutMs, ConnectionManager.ScanCallback2 callback) {
        this.callback = callback;

        if (deviceList != null) {
            deviceList.clear();
        }

        pollCount = 0;
        // One poll per 500 ms; a 3000 ms timeout gives 6 polls.
        maxPolls = timeoutMs / 500.0f;

        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(pollTask, 500);

        scanning.set(true);
        onStart();
    }

    /**
     * Immediately notify the callback of failure and stop the process.
     */
    protected void failScan() {
        // The scan is stopped before the failure (416) is reported.
        stopScan();
        log.info("Finished Scanning and calling failure");
        if (callback != null) {
            callback.onError(new JustinException(416));
        }
    }

    public void stop() {
        stopScan();
    }

    public void resetDeviceList() {
        this.deviceList = new DeviceListAdapter();
    }

    public abstract void onStart();

    public abstract void onStop();

    // Rethrows any exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased, so the Throwable is thrown as is. The return type only lets callers
        // write throw.
        throw (T) thrown;
    }
}
