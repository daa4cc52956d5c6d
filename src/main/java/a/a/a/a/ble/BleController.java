/*
 * Turns BLE advertisements into door-access connections and serves the data that the devices read
 * back. Scan results flow through handleScanResult, which filters and throttles them, parses the
 * packets into the static per-address deviceData and advertiseData maps, and dispatches by
 * scanMode. User mode decides on proximity through isInRange or isTagged, then checkConnectable
 * and connectGatt. Admin mode handles registration and removal. The GATT client and server
 * callbacks then drive the exchange and feed the results back through bleEventListener.
 * init(context) must run first, because it sets the context, builds every callback and loads
 * calibratedRssi, which later steps use without null checks.
 */
package a.a.a.a.ble;

import access.BleSettings;
import access.DebugConfig;
import access.DeviceManager;
import access.DeviceTypeInfo;
import access.RemoveResultListener;
import access.ReservedCodes;
import access.UserStore;
import access.app.sdk.core.api.ApiClient;
import access.app.sdk.core.model.device.AcDevice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.SparseArray;

import com.belrevo.android.libsupremaac.SupremaAcManager;
import com.belrevo.android.libsupremaac.ble.ScanAlarmReceiver;

import gatt.AdvertiseData;
import gatt.AdvertiseParser;
import gatt.GattServerManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import store.SecureStoreManager;

import util.AcLogger;
import util.ConfigManager;
import util.HexUtils;
import util.TimeProvider;
import util.ValueUtils;

/**
 * The one shared instance comes from Holder and the constructor is empty, so every field holds its
 * declared default until init runs. None of these fields are guarded by locks, even though scan,
 * GATT and checker threads all read and write them.
 */
public class BleController {
    /**
     * Created once by initScanCallback and passed to the scanner on every startScan, so it must
     * exist before the first scan starts.
     */
    public static BleScanner.ScanListener scanCallback;
    /**
     * Maps an address to named byte arrays such as "serialNum", "deviceType", "utc",
     * "storeUtcTime" and "reserved". Many readers call get(address).get(key) directly, so a
     * missing entry throws; only the surrounding catch blocks keep that from escaping.
     */
    public static HashMap<String, HashMap<String, byte[]>> deviceData = new HashMap<>();
    /**
     * Holds the AdvertiseData parsed by parseAdvertiseData. When an address has no entry,
     * getRssiThreshold and getGuardTimeMillis fall back to -85 and 3000.
     */
    public static HashMap<String, AdvertiseData> advertiseData = new HashMap<>();
    /**
     * Is volatile because scan threads and the manager both read it, and it only changes through
     * setAuthState, which forwards changes and ignores repeats.
     */
    public static volatile int authState = 0;
    /**
     * While admin mode is active, doXpassAdminAction connects only to the device whose serial
     * equals this target's serial. The field is cleared after that connect and again after a
     * characteristic change.
     */
    public static AcDevice adminTarget = null;
    /**
     * While this is set, server read requests send removal data and the next characteristic write
     * ends the removal through finishRemove.
     */
    public AcDevice removeTarget;
    public boolean removeSent;
    public BluetoothGattCallback gattCallback;
    public BluetoothGattServerCallback gattServerCallback;
    public AdvertiseCallback advertiseCallback;
    public SupremaAcManager.BleEventListener bleEventListener;
    public RemoveResultListener removeResultListener;
    public GattConnector gattConnector;
    public Context context;
    public Intent alarmIntent;
    public PendingIntent alarmPendingIntent;
    public AlarmManager alarmManager;
    /**
     * Stays null until init loads it from BleSettings. isTagged and handleAirfob dereference it,
     * so they must not run before init.
     */
    public HashMap<String, Double> calibratedRssi;
    public long lastScanTime;
    public final String tag = BleController.class.getSimpleName();
    /**
     * Holds the last five RSSI samples per address for the trend in isTagged. checkScanInterval
     * drops it after a gap of more than one second, so a new approach starts from fresh samples.
     */
    public HashMap<String, ArrayList<Double>> rssiHistory = new HashMap<>();
    public HashMap<String, Long> lastSeenTime = new HashMap<>();
    public int scanMode;
    /**
     * The chained assignment starts both scanMode and defaultMode in user mode.
     */
    public int defaultMode = scanMode = SupremaAcManager.modeUser;
    public long connectRequestTime = 0L;
    public long connectedTime = 0L;
    /**
     * Starts at 180 and is replaced by the value that onMtuChanged reports. sendUtc receives it
     * when it sizes the UTC transfer.
     */
    public int mtu = 180;
    /**
     * Holds the recent connect-attempt times that checkScanFrequency keeps to at most five
     * entries.
     */
    public List<Long> scanStartTimes = new ArrayList<>();
    public boolean scanWorked = false;
    public boolean scanResultReceived = false;
    public boolean scanRevoked = false;
    public Thread scanCheckerThread = null;
    public Thread alarmCheckerThread = null;
    /**
     * These five fields describe the strongest recent device in user mode. forceConnect reads
     * them, and the guard-time onStart uses nearestServiceUuid.
     */
    public BluetoothDevice nearestDevice = null;
    public long nearestReserveTime = 0L;
    public double nearestRssi = 0.0;
    public ScanResult nearestResult = null;
    public String nearestServiceUuid = "";
    public long nearestTime = 0L;
    /**
     * A rolling log of recent advertisements. recordScanLog trims entries older than
     * scanLogSeconds from its head.
     */
    public List<HashMap> scanLog = new ArrayList<>();
    public long scanLogSeconds = 30L;
    /**
     * Records per address whether the first read has been served. Disconnect callbacks remove the
     * entry so the next connection starts over with sendFirstData.
     */
    public HashMap<String, Integer> readRequestCount = new HashMap<>();
    /**
     * Holds a one-shot payload from the access server. The next read after the first one sends it
     * and then clears it.
     */
    public byte[] serverResponse = null;
    /**
     * Holds the last time a device name was reported, so shouldNotifyName can throttle name events
     * per address.
     */
    public HashMap<String, Long> nameEventTime = new HashMap<>();
    /**
     * connectGatt sets this only while it is null, and the guard-time release clears it. The
     * client callbacks read its flag without a null check, so a connection must have gone through
     * connectGatt.
     */
    public PendingConnect pendingConnect = null;
    /**
     * Moves from DISCONNECTED to CONNECTING in connectGatt, to CONNECTED and DISCOVERED in the
     * client callbacks, and back through resetConnectionStatus.
     */
    public ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;

    public BleController() {
    }

    /**
     * Forwards only real changes to the access manager, so repeated calls from every scan result
     * do not produce repeated notifications.
     */
    public static void setAuthState(int state) {
        if (authState != state) {
            authState = state;
            SupremaAcManager.getInstance().setAuthState(1, state);
        }
    }

    public static BleController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Saves on a separate thread so that the server-response callback in checkConnectable does not
     * block on storage.
     */
    public final void saveAccessTime(String serial, long time) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SupremaAcManager.getInstance().saveAccessTime(serial, time);
            }
        }).start();
    }

    public int getScanMode() {
        return scanMode;
    }

    /**
     * The serial is the hex of the serialNum bytes read as base 16, so bytes 00 01 2C give "300".
     * A license result other than 1 reports the error and returns without calling the callback, so
     * no connection follows. Otherwise a local check runs first and the server is asked only when
     * that check does not return 1.
     */
    public final void checkConnectable(String address, ConnectCallback callback) {
        byte[] serialBytes = deviceData.get(address).get("serialNum");
        String serial;
        if (serialBytes != null) {
            serial = String.valueOf(Long.parseLong(HexUtils.toHex(serialBytes), 16));
        } else {
            serial = "";
        }
        String uploadMode = ConfigManager.getUploadMode();
        long now = TimeProvider.getInstance().currentTime();
        int licenseResult = ConfigManager.checkLicense();
        if (licenseResult != 1) {
            this.bleEventListener.onError(licenseResult);
            if (uploadMode.equals("2")) {
                SecureStoreManager.getInstance().saveResultCode(licenseResult);
            }
            return;
        }
        // Devices whose reserved bytes match the pre-connect code are checked against reserved
        // access, and all others against the last access time. Both checks take the same time and
        // serial.
        int checkResult = canConnectBeforeServer(address)
                ? ConfigManager.checkReserved(now, serial)
                : ConfigManager.checkLast(now, serial);
        AcLogger.log(tag, "BleDoConnect check connectable : " + licenseResult + ", " + checkResult);
        // A local approval of 1 skips the server round trip entirely.
        if (checkResult == 1) {
            callback.onConnectResult(checkResult);
        } else {
            String accessSerial = serial;
            // Ask the server whether this device may be opened
            ApiClient.getInstance().requestAccess(serial, new ApiClient.ApiCallback<byte[]>() {
                @Override
                public void onResult(int code, byte[] data, String message) {
                    // The server's code is rewritten before it reaches the callback. Code 0
                    // becomes 1, stores any payload for the next read and records the access time.
                    // Code -1 falls back to the local check result, and every other code is
                    // reported as an error and, in upload mode "2", saved.
                    int fallback = checkResult;
                    if (code == 0) {
                        if (data != null && data.length > 0) {
                            serverResponse = data;
                        }
                        code = 1;
                        saveAccessTime(accessSerial, now);
                    } else {
                        if (code == -1) {
                            code = fallback;
                        }
                        sendEventInfo("failCode", "" + code);
                        bleEventListener.onError(code);
                        if (uploadMode.equals("2")) {
                            SecureStoreManager.getInstance().saveResultCode(code);
                        }
                    }
                    // The callback runs on every server reply. bleDoConnect connects only when the
                    // final code is 1.
                    callback.onConnectResult(code);
                }
            });
        }
    }

    /**
     * Type 1 goes to the registration and removal flow, type 2 to handleAirfob, and type 0 is
     * ignored.
     */
    public final void handleAdminScan(String serviceUuid, ScanResult result) {
        int deviceType = getDeviceType(serviceUuid);
        if (deviceType != 1) {
            if (deviceType == 2) {
                handleAirfob(result);
            }
        } else {
            doXpassAdminAction(result);
        }
    }

    /**
     * Writes a local access log only in upload mode "2". Any failure, such as a missing deviceData
     * entry or missing user info, is logged and does not reach the caller.
     */
    public final void saveAccessLog(String address) {
        byte[] serialBytes = deviceData.get(address).get("serialNum");
        String serial = serialBytes != null ? String.valueOf(Long.parseLong(HexUtils.toHex(serialBytes), 16)) : "";
        if (ConfigManager.getUploadMode().equals("2")) {
            try {
                String deviceType = HexUtils.toHex(getDeviceTypeBytes(address));
                String userId = SupremaAcManager.getInstance().getUserId();
                String cardId = ValueUtils.asString(UserStore.getInstance().getUserInfo(userId).get("cardId"));
                DeviceManager.getInstance().saveLog(getGuardTimeMillis(address), cardId, deviceType, serial, address);
            } catch (Exception e) {
                AcLogger.error(tag, "Make Db Fail for server Upload");
            }
        }
    }

    /**
     * Replaces the whole deviceData entry instead of merging into it. storeUtcTime holds the
     * current epoch second as a 4-byte int, which handleUserScan later compares against to judge
     * how fresh the data is.
     */
    public final void storeDeviceData(String address, AdvertiseData data) {
        HashMap map = new HashMap<>();
        map.put("serviceUUID", data.getServiceUuid());
        map.put("deviceType", data.getDeviceType());
        map.put("serialNum", HexUtils.fromHex(data.getSerial()));
        map.put("utc", data.getUtc());
        map.put("storeUtcTime", HexUtils.intToBytes((int) (System.currentTimeMillis() / 1000L)));
        map.put("publicKey", Base64.decode("", 0));
        map.put("registered", HexUtils.toByteArray(data.getRegistered()));
        deviceData.put(address, map);
    }

    /**
     * Gives up at once when the address is in guard time. It then builds an adjusted RSSI by
     * adding the device type's offset, updates the nearest-device reservation, and connects when
     * the device is close enough and free.
     */
    public final void handleUserScan(String address, String serviceUuid, double rssi, long nowSeconds, ScanResult result) {
        DeviceManager.getInstance();
        if (DeviceManager.isInGuardTime(address)) {
            return;
        }
        int typeOffset;
        double adjustedRssi;
        if (serviceUuid.contains("")) {
            byte[] typeBytes = {};
            String name = result.getDevice().getName();
            if (name != null && name.startsWith("")) {
                typeBytes[1] = 0;
            }
            typeOffset = parseDeviceType(typeBytes);
            adjustedRssi = typeOffset + rssi;
        } else {
            // The deviceData entry must exist here. With no deviceType bytes the raw RSSI is used,
            // otherwise the offset is added, so -70 with an offset of 5 becomes -65.
            byte[] typeBytes = deviceData.get(address).get("deviceType");
            if (typeBytes == null) {
                adjustedRssi = rssi;
            } else {
                typeOffset = parseDeviceType(typeBytes);
                adjustedRssi = typeOffset + rssi;
            }
        }
        // Remember the strongest device of the last few seconds for a forced connect
        if (nearestDevice == null || System.currentTimeMillis() - nearestReserveTime > 3000L || adjustedRssi > nearestRssi) {
            nearestDevice = result.getDevice();
            if (DebugConfig.enabled) {
                AcLogger.debug(tag, "Reserve UUID: " + nearestDevice.getAddress() + ", RSSI : " + adjustedRssi);
            }
            nearestReserveTime = System.currentTimeMillis();
            nearestRssi = adjustedRssi;
            nearestResult = result;
            nearestServiceUuid = serviceUuid;
            nearestTime = System.currentTimeMillis();
        }
        // isInRange compares the raw RSSI and isTagged the adjusted one. Because of
        // short-circuiting, isTagged, and with it the calibration update, runs only when the range
        // test fails.
        if (isScanEnabled() && (isInRange(serviceUuid, rssi, getRssiThreshold(address)) || isTagged(address, adjustedRssi))) {
            // The connect event is sent before the busy and registration checks, so it is reported
            // even if no connection follows.
            reportConnect(address, adjustedRssi);
            AdvertiseData data = advertiseData.get(address);
            // When the server manager is busy with this address, or the parsed advertisement says
            // the device is not registered, the listener gets error 818 instead of a connection.
            if (!GattServerManager.getInstance().isBusy(address) && (data == null || data.isRegistered())) {
                try {
                    // Data whose storeUtcTime is 20 s or more older than nowSeconds is treated as
                    // stale and skipped. For example, data stored at second 1000 is rejected at
                    // second 1020. A missing entry throws and also skips.
                    if (!serviceUuid.equals("")
                            && nowSeconds - HexUtils.toInt(deviceData.get(address).get("storeUtcTime")) >= 20L) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Guard time is checked again here because it may have started since the first
                // check at the top of this method.
                DeviceManager.getInstance();
                if (!DeviceManager.isInGuardTime(address)) {
                    // The request time is kept so that the type-2 connected callback can log how
                    // long the connection took.
                    connectRequestTime = System.currentTimeMillis();
                    SupremaAcManager.getInstance().setConnectRequestTime(connectRequestTime);
                    BluetoothDevice device = result.getDevice();
                    int deviceType = getDeviceType(serviceUuid);
                    // Type 1 connects through the scan result, type 2 through the bare device, and
                    // an unknown type is only logged.
                    if (deviceType != 1) {
                        if (deviceType != 2) {
                            AcLogger.error(tag, "Connect Device Type Known addr: " + address);
                        } else {
                            AcLogger.info(tag, "airfob connect, " + address + ", " + System.currentTimeMillis());
                            connectAirfob(device);
                        }
                    } else {
                        AcLogger.info(tag, "xpass connect, " + address + ", " + System.currentTimeMillis());
                        connectXpass(result);
                    }
                } else {
                    AcLogger.debug(tag, "onGuardTiming");
                    SupremaAcManager.BleEventListener listener = bleEventListener;
                    if (listener != null) {
                        listener.onGuardTime();
                    }
                }
            } else {
                SupremaAcManager.BleEventListener listener = bleEventListener;
                if (listener != null) {
                    listener.onError(818);
                }
            }
        }
    }

    public ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    /**
     * Calling run() instead of start() executes the parse on the caller's thread, so deviceData is
     * updated before this method returns. If the parse yields null nothing is stored. Otherwise
     * the parsed map is merged into the existing entry, or stored directly when there is none.
     */
    public final void saveAdvertiseData(String address, String scanHex, String serviceUuid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap parsed = AdvertiseParser.parse(HexUtils.fromHex(scanHex));
                    if (parsed != null) {
                        HashMap merged = mergeDeviceData(address, deviceData.get(address), parsed);
                        if (merged == null) {
                            deviceData.put(address, parsed);
                        } else {
                            deviceData.put(address, merged);
                        }
                    }
                } catch (Exception e) {
                    AcLogger.error(tag, "SAVE ADV Data Error : " + e.toString());
                }
            }
        }).run();
    }

    /**
     * Requires removeResultListener and removeTarget to be set. The target is cleared last, after
     * the device is released by its address.
     */
    public final void finishRemove(boolean success) {
        removeResultListener.onResult(success);
        GattServerManager.getInstance().releaseDevice(removeTarget.getAddress());
        removeTarget = null;
    }

    /**
     * Scanning counts as enabled only when BLE is enabled in settings and, if the manager requires
     * authentication, the user is authenticated.
     */
    public final boolean isScanEnabled() {
        if (BleSettings.getInstance().isBleEnabled()) {
            if (SupremaAcManager.getInstance().isAuthRequired()) {
                return BleSettings.getInstance().isAuthenticated();
            }
            return true;
        }
        return false;
    }

    /**
     * Builds the advertising callback only once. Both of its methods just defer to the base class.
     */
    public final void initAdvertiseCallback() {
        if (advertiseCallback != null) {
            return;
        }
        advertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
            }

            @Override
            public void onStartSuccess(AdvertiseSettings settings) {
                super.onStartSuccess(settings);
            }
        };
    }

    /**
     * Builds the client callback only once, so a second init keeps the existing instance. Its
     * behaviour depends on the flag of pendingConnect, and for type-1 connects it drives the chain
     * from connected to service discovery, MTU request and then GattManager.
     */
    public final void initGattCallback() {
        if (gattCallback == null) {
            gattCallback = new BluetoothGattCallback() {
                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicChanged(gatt, characteristic);
                    AcLogger.debug(tag, "onCharacteristicChanged: ");
                    if (!pendingConnect.airfob) {
                        byte[] value = characteristic.getValue();
                        AcLogger.log(tag, "Xpass onCharacteristicChanged : " + HexUtils.toHex(value));
                        long disconnectDelay = 500L;
                        if (scanMode == SupremaAcManager.modeAdmin) {
                            disconnectDelay = 10000L;
                            GattManager.getInstance().onAdminResponse(gatt, characteristic, value);
                        } else if (scanMode == SupremaAcManager.modeUser) {
                            GattManager.getInstance().onUserResponse(gatt, characteristic, value);
                        }
                        long delay = disconnectDelay;
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(delay);
                                    AcLogger.log(tag, "xpass try disconnecting");
                                    adminTarget = null;
                                } catch (Exception e) {
                                    AcLogger.error(tag,
                                            "xpassGattCallback: onCharacteristicChanged - thread: " + e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }

                @Override
                public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                        int status) {
                    super.onCharacteristicWrite(gatt, characteristic, status);
                    AcLogger.debug(tag, "onCharacteristicWrite " + status);
                }

                // Any non-zero status takes the cleanup path. It refreshes the GATT cache for two
                // specific codes, then either lets the connector disconnect or closes the GATT,
                // cancels the timeout, resets the status and restarts scanning itself. Finally it
                // drops the connector and the read counter.
                @Override
                public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                    super.onConnectionStateChange(gatt, status, newState);
                    if (status != 0) {
                        AcLogger.log(tag,
                                "onConnectionStateChange CLIENT: " + gatt.getDevice().getAddress() + " GATT Status = "
                                + status);
                        if (status == 133 || status == 128) {
                            SecureStoreManager.getInstance().onGattError();
                            try {
                                AcLogger.warn(tag, "onConnectionStateChange 133 Error");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            refreshGatt(gatt);
                        }
                        if (gattConnector != null) {
                            gattConnector.disconnectDevice(true);
                        } else {
                            gatt.close();
                            GattConnector.getInstance().cancelTimeout();
                            BleController.getInstance().resetConnectionStatus();
                            BleController.getInstance().startScan();
                        }
                        gattConnector = null;
                        readRequestCount.remove(gatt.getDevice().getAddress());
                        return;
                    }
                    // newState 2 is the connected state. Type-1 connections continue with service
                    // discovery, and type-2 connections record the time and hand the client GATT
                    // to the server manager.
                    if (newState == 2) {
                        AcLogger.log(tag, "onConnectionStateChange CLIENT STATE_CONNECTED");
                        connectionStatus = ConnectionStatus.CONNECTED;
                        if (!pendingConnect.airfob) {
                            gatt.discoverServices();
                            AcLogger.log(tag, "Xpass GATT Connected: " + gatt.getDevice().getAddress()
                                    + " GATT Status = " + status);
                        } else {
                            connectedTime = System.currentTimeMillis();
                            GattServerManager.getInstance().setClientGatt(gatt);
                            AcLogger.log(tag, "Airfob GATT Connected: " + gatt.getDevice().getAddress()
                                    + " GATT Status = " + status + ", Term : " + (connectedTime - connectRequestTime));
                        }
                    }
                }

                @Override
                public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                    super.onDescriptorWrite(gatt, descriptor, status);
                    AcLogger.debug(tag, "onDescriptorWrite: " + status);
                    if (!pendingConnect.airfob) {
                        GattManager.getInstance().onDescriptorWritten(gatt);
                    }
                }

                @Override
                public void onMtuChanged(BluetoothGatt gatt, int newMtu, int status) {
                    super.onMtuChanged(gatt, newMtu, status);
                    if (!pendingConnect.airfob) {
                        GattManager.getInstance().onMtuChanged(gatt);
                    }
                    AcLogger.debug(tag, "" + newMtu);
                    mtu = newMtu;
                }

                @Override
                public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                    super.onServicesDiscovered(gatt, status);
                    AcLogger.debug(tag, "Xpass onServicesDiscovered");
                    connectionStatus = ConnectionStatus.DISCOVERED;
                    gatt.requestMtu(512);
                }
            };
        } else {
            AcLogger.debug(tag, "onConnectionStateChange Not NULL");
        }
    }

    /**
     * Returns false when the method is missing, the call throws, or the reflection fails in any
     * other way, and otherwise returns refresh()'s own result.
     */
    public final boolean refreshGatt(BluetoothGatt gatt) {
        try {
            // BluetoothGatt.refresh() is hidden, so it is called by reflection
            Method method = gatt.getClass().getMethod("refresh");
            if (method != null) {
                return (Boolean) method.invoke(gatt);
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * A result arriving 100 ms or less after the last accepted one is rejected, and a rejection
     * does not move the timestamp. With the last accepted result at t=1000, a result at 1050 is
     * dropped. A result at 2200 is accepted, and because the gap is over 1000 ms that address's
     * RSSI history is cleared first.
     */
    public final boolean checkScanInterval(String address) {
        long currentTimeMillis = System.currentTimeMillis();
        Long lastSeen = lastSeenTime.get(address);
        boolean accepted = true;
        if (lastSeen != null) {
            long lastValue = lastSeen;
            if (100L + lastValue >= currentTimeMillis) {
                accepted = false;
            }
            if (currentTimeMillis - lastValue > 1000L) {
                rssiHistory.remove(address);
            }
        }
        if (accepted) {
            lastSeenTime.put(address, currentTimeMillis);
        }
        return accepted;
    }

    /**
     * Builds the server callback only once. Read requests serve data that depends on the mode, and
     * write requests carry the device's result in value[1].
     */
    public final void initGattServerCallback() {
        if (gattServerCallback == null) {
            gattServerCallback = new BluetoothGattServerCallback() {
                @Override
                public void onCharacteristicReadRequest(BluetoothDevice device, int requestId, int offset,
                        BluetoothGattCharacteristic characteristic) {
                    super.onCharacteristicReadRequest(device, requestId, offset, characteristic);
                    try {
                        AcLogger.log(tag, "onCharacteristicReadRequest ");
                        String address = device.getAddress();
                        HashMap<String, byte[]> map = deviceData.get(address);
                        AcLogger.log(tag, "connection to read time: " + device.getAddress());
                        AcLogger.log(tag,
                                "mode : " + scanMode + "char read request: "
                                + (System.currentTimeMillis() - connectedTime));
                        if (scanMode == SupremaAcManager.modeUser) {
                            Integer count = readRequestCount.get(device.getAddress());
                            // A null or zero count marks the first read. The count is never raised
                            // above 1, so every later read takes the branch for repeat reads.
                            if (count != null && count.intValue() != 0) {
                                if (count.intValue() > 0) {
                                    if (serverResponse != null && serverResponse.length > 0) {
                                        GattServerManager.getInstance().sendResponse(device, serverResponse, requestId,
                                                offset, characteristic);
                                        serverResponse = null;
                                    } else {
                                        GattServerManager.getInstance().sendData(device, map, requestId, offset,
                                                characteristic);
                                    }
                                }
                            } else {
                                readRequestCount.put(device.getAddress(), 1);
                                GattServerManager.getInstance().sendFirstData(device, map, requestId, offset,
                                        characteristic);
                            }
                        } else if (scanMode == SupremaAcManager.modeAdmin) {
                            GattServerManager.getInstance().sendAdminData(device, map, requestId, offset,
                                    characteristic);
                        } else if (removeTarget != null && removeTarget.getRemoveKey() != null) {
                            GattServerManager.getInstance().sendRemoveData(device, map, removeTarget.getRemoveKey(),
                                    requestId, offset, characteristic);
                            removeSent = true;
                        } else {
                            AcLogger.log(tag, "Disable mode ignore");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCharacteristicWriteRequest(BluetoothDevice device, int requestId,
                        BluetoothGattCharacteristic characteristic, boolean preparedWrite, boolean responseNeeded,
                        int offset, byte[] value) {
                    super.onCharacteristicWriteRequest(device, requestId, characteristic, preparedWrite,
                            responseNeeded, offset, value);
                    // At least two bytes are needed because the result code sits at index 1.
                    if (value == null || value.length < 2) {
                        AcLogger.error(tag, "onCharacteristicWriteRequest: invalid value length");
                        return;
                    }
                    AcLogger.debug(tag, "onCharacteristicWriteRequest: on - " + (int) value[1]);
                    String address = device.getAddress();
                    try {
                        byte result = value[1];
                        // An active removal takes precedence over the mode, and a result of 1
                        // counts as removal success.
                        if (removeTarget != null) {
                            finishRemove(result == 1);
                        } else if (scanMode == SupremaAcManager.modeAdmin) {
                            // Looks up the registered device by its decimal serial, which comes
                            // from the base-16 serialNum bytes, just as in checkConnectable.
                            String serial = String.valueOf(Long.parseLong(HexUtils.toHex(
                                    (byte[]) AdvertiseParser.getValue(deviceData, address).get("serialNum")), 16));
                            AcDevice registerDevice = GattServerManager.getInstance().findDevice(serial);
                            String message;
                            // Outside remove mode only result 1 completes a registration, and any
                            // other value is logged and dropped. In remove mode the stored result
                            // is inverted, so a device result of 1 is saved as 0 and reported as a
                            // successful removal.
                            if (!SupremaAcManager.getInstance().isRemoveMode() && result == 1) {
                                registerDevice.setResult(result);
                                GattServerManager.getInstance().onRegisterResult(registerDevice, value);
                                message = "register return: " + value;
                            } else {
                                if (!SupremaAcManager.getInstance().isRemoveMode()) {
                                    AcLogger.error(tag,
                                            "removeState: " + SupremaAcManager.getInstance().isRemoveMode()
                                            + " received return: " + (int) result);
                                    return;
                                }
                                AcDevice removeDevice = SupremaAcManager.getInstance().getRegistration().getRemoveDevice();
                                AcLogger.debug(tag, "Received remove return: " + (int) result);
                                removeDevice.setResult(result == 1 ? 0 : 1);
                                GattServerManager.getInstance().onRemoveResult(removeDevice, result == 1);
                                message = "unregister return: " + (result == 1);
                            }
                            AcLogger.debug(tag, message);
                        } else if (scanMode == SupremaAcManager.modeUser) {
                            GattServerManager.getInstance().releaseDevice(address);
                            byte code = value[1];
                            sendEventInfo("deviceReturnResult", "" + (int) code);
                            if (ConfigManager.getUploadMode().equals("2")) {
                                SecureStoreManager.getInstance().saveResultCode(code);
                            }
                            if (bleEventListener != null) {
                                if (code != 80 && code != 1 && code != 13) {
                                    bleEventListener.onError(code);
                                } else {
                                    bleEventListener.onSuccess(code);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AcLogger.error(tag, "onCharacteristicWriteRequest: " + e.getMessage());
                    }
                }

                @Override
                public void onConnectionStateChange(BluetoothDevice device, int status, int newState) {
                    super.onConnectionStateChange(device, status, newState);
                    if (newState == 0) {
                        try {
                            if (gattConnector != null) {
                                gattConnector.disconnectDevice(true);
                            } else {
                                GattConnector.getInstance().cancelTimeout();
                                BleController.getInstance().resetConnectionStatus();
                                BleController.getInstance().startScan();
                            }
                            readRequestCount.remove(device.getAddress());
                        } catch (Exception e) {
                            AcLogger.log(tag, "onConnectionStateChange SERVER error: " + e);
                        }
                    }
                }

                @Override
                public void onDescriptorReadRequest(BluetoothDevice device, int requestId, int offset,
                        BluetoothGattDescriptor descriptor) {
                    super.onDescriptorReadRequest(device, requestId, offset, descriptor);
                    AcLogger.debug(tag, "onDescriptorReadRequest: on");
                }

                @Override
                public void onDescriptorWriteRequest(BluetoothDevice device, int requestId,
                        BluetoothGattDescriptor descriptor, boolean preparedWrite, boolean responseNeeded, int offset,
                        byte[] value) {
                    super.onDescriptorWriteRequest(device, requestId, descriptor, preparedWrite, responseNeeded,
                            offset, value);
                    byte[] response = {1, 0};
                    GattServerManager.getInstance().sendDescriptorResponse(device, requestId, descriptor,
                            preparedWrite, responseNeeded, offset, response);
                    AcLogger.debug(tag,
                            "descriptor write : " + device.getAddress() + " send response: " + HexUtils.toHex(response));
                    if (scanMode == SupremaAcManager.modeAdmin && !SupremaAcManager.getInstance().isRemoveMode()) {
                        GattServerManager.getInstance().clearQueue();
                        String address = device.getAddress();
                        HashMap<String, byte[]> map = deviceData.get(address);
                        if (map != null) {
                            long serial = Long.parseLong(HexUtils.toHex(map.get("serialNum")), 16);
                            AcDevice registered = SupremaAcManager.getInstance().getDeviceList()
                                    .find(String.valueOf(serial));
                            BluetoothGatt gatt = GattServerManager.getInstance().getGatt();
                            synchronized (gatt) {
                                AcLogger.debug(tag, "" + deviceData.get(device.getAddress()).get("utc").toString());
                                GattServerManager.getInstance().sendUtc(gatt, deviceData.get(device.getAddress()),
                                        registered, mtu);
                            }
                        }
                    }
                }

                @Override
                public void onNotificationSent(BluetoothDevice device, int status) {
                    super.onNotificationSent(device, status);
                    AcLogger.debug(tag, "onNotificationSent: " + status);
                    GattServerManager.getInstance().onNotificationSent(device);
                }
            };
        }
    }

    /**
     * The RSSI test uses the per-device threshold, which defaults to -85 in getRssiThreshold. With
     * that default -80 passes and -90 fails, as long as the service UUID test also holds.
     */
    public final boolean isInRange(String serviceUuid, double rssi, int threshold) {
        return (serviceUuid.contains("")
                || serviceUuid.contains("")
                || serviceUuid.contains("")) && rssi >= threshold;
    }

    /**
     * Empty or null names are never reported, and a given address is reported at most once every
     * 10 s. The time is recorded only when the name is reported.
     */
    public final boolean shouldNotifyName(String address, String deviceName) {
        long currentTimeMillis = System.currentTimeMillis();
        Long lastTime = nameEventTime.get(address);
        if (deviceName != null && !deviceName.isEmpty() && (lastTime == null || currentTimeMillis - lastTime > 10000L)) {
            nameEventTime.put(address, currentTimeMillis);
            return true;
        }
        return false;
    }

    /**
     * A null result just clears scanResultReceived, which reportScanState turns into state 1.
     * run() keeps the handling on the scanner's callback thread, and lastScanTime is updated even
     * when the disabled mode skips handling.
     */
    public final void initScanCallback() {
        if (scanCallback == null) {
            scanCallback = new BleScanner.ScanListener() {
                @Override
                public void onScanResult2(ScanResult result) {
                    if (result == null) {
                        scanResultReceived = false;
                        return;
                    }
                    scanResultReceived = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            lastScanTime = System.currentTimeMillis();
                            if (scanMode != SupremaAcManager.modeDisable) {
                                handleScanResult(result);
                            }
                        }
                    }).run();
                }

                @Override
                public void onScanFailed2(int errorCode) {
                    AcLogger.log(tag, "onScan Adapter Failed");
                }
            };
        }
    }

    public boolean isScanWorked() {
        return scanWorked;
    }

    /**
     * Any failure while checking the provider, as well as a disabled GPS provider, counts as
     * disabled.
     */
    public final boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        try {
            if (locationManager.isProviderEnabled("gps")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A UUID in the list gives type 2, an exact match with the single UUID gives type 1, and
     * anything else, including null or empty, gives 0.
     */
    public final int getDeviceType(String serviceUuid) {
        int type = 0;
        if (serviceUuid != null && !serviceUuid.isEmpty()) {
            if (new ArrayList<>(Arrays.asList(new String[]{"",
                    "", "",
                    "", "",
                    "", "",
                    "", "",
                    ""})).contains(serviceUuid)) {
                type = 2;
            } else if (serviceUuid.equals("")) {
                type = 1;
            }
        }
        return type;
    }

    /**
     * Repeats the server and GattManager setup from init with the existing server callback, so
     * init must have run before.
     */
    public void reinitGattServer() {
        GattServerManager.getInstance().openServer(context, gattServerCallback);
        GattManager.getInstance().init();
    }

    /**
     * Connects to the reserved nearest device on request. It needs scanning enabled and running, a
     * device that is not busy and not in guard time, and a reservation less than 3 s old. With
     * nearestTime at 10,000 ms a request at 12,500 ms connects, and one at 13,100 ms returns
     * false.
     */
    public boolean forceConnect() {
        if (!isScanEnabled()) {
            return false;
        }
        if (!isScanWorked()) {
            AcLogger.error(tag, "request Force Connect but scan not worked, do start Scan");
            startScan();
            return false;
        }
        String address = null;
        try {
            // If nothing has been reserved yet, the address stays null and is passed to the checks
            // that follow as null.
            address = nearestResult.getDevice().getAddress();
        } catch (Exception e) {
            e.toString();
        }
        if (GattServerManager.getInstance().isBusy(address)) {
            SupremaAcManager.BleEventListener listener = bleEventListener;
            if (listener != null) {
                listener.onError(818);
            }
            return false;
        }
        long now = connectRequestTime = System.currentTimeMillis();
        DeviceManager.getInstance();
        if (!DeviceManager.isInGuardTime(address)) {
            long reservedTime = nearestTime;
            if (reservedTime > 0L && now - reservedTime < 3000L) {
                connectNearest(reservedTime / 1000L, nearestResult, nearestDevice.getAddress(), nearestServiceUuid);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports state 0 when the scan is not running, 1 when it is running but the last callback had
     * no result, and 2 when results are arriving.
     */
    public void reportScanState() {
        AcLogger.log(tag, "startScanFromAlarm start scan isScanWorked : " + isScanWorked());
        int state;
        if (isScanWorked()) {
            if (scanResultReceived) {
                state = 2;
            } else {
                state = 1;
            }
        } else {
            state = 0;
        }
        SupremaAcManager.BleEventListener listener = bleEventListener;
        if (listener != null) {
            listener.onScanState(state);
        }
    }

    /**
     * Acts only while disconnected. It cancels any pending alarm broadcast and sets an exact alarm
     * 5 s ahead that also fires in device idle. The "REQUEST" extra marks the broadcast as an
     * alarm start.
     */
    public void scheduleAlarm() {
        if (alarmManager != null) {
            if (connectionStatus == ConnectionStatus.DISCONNECTED) {
                PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, alarmIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.cancel(broadcast);
                long startTime = System.currentTimeMillis() + 5000L;
                AcLogger.log(tag, "current : " + System.currentTimeMillis() + ", start alarm: " + startTime);
                alarmIntent.putExtra("REQUEST", "ALARM_START");
                PendingIntent pendingIntent = alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
                alarmManager.setExactAndAllowWhileIdle(0, startTime, pendingIntent);
                return;
            }
            AcLogger.log(tag, "scanManager not send event lastConnectionStatus:" + connectionStatus.toString());
        } else {
            AcLogger.log(tag, "scanManager: aMgr is null " + alarmManager);
        }
    }

    public void resetConnectionStatus() {
        connectionStatus = ConnectionStatus.DISCONNECTED;
    }

    /**
     * Does nothing while scanning is revoked or when the context or location permission is
     * missing, and it also stops if the adapter is missing or disabled. scanWorked is set before
     * the scanner starts, whatever that start returns.
     */
    public void startScan() {
        if (scanRevoked) {
            return;
        }
        if (context != null && hasLocationPermission()) {
            BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService("bluetooth")).getAdapter();
            if (adapter == null || !adapter.isEnabled()) {
                AcLogger.error(tag, "adapter is null or not Enabled , adapter: " + adapter);
                return;
            }
            scanWorked = true;
            BleScanner.ScanState state = BleScanner.getInstance().startScan2(scanMode, scanCallback);
            AcLogger.log(tag, "scanResult : " + state.started);
        } else {
            AcLogger.log(tag, "BLE Adapter : " + context + " permission: " + hasLocationPermission());
        }
    }

    /**
     * Started every 5 s by the scan checker thread, this brings the scan back only when it has
     * stopped and no connection is in progress.
     */
    public void restartScan() {
        try {
            if (!isScanWorked() && connectionStatus == ConnectionStatus.DISCONNECTED) {
                AcLogger.log(tag, "startScanFromAlarm start scan");
                startScan();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops scanning, then counts this attempt in checkScanFrequency. Too many attempts revoke
     * scanning for 15 s. An existing connector blocks the new connection and is only told to
     * disconnect. Otherwise the status becomes CONNECTING and the connection opens 300 ms later on
     * the main thread.
     */
    public final void connectGatt(BluetoothDevice device, boolean airfob) {
        stopScan();
        if (!checkScanFrequency() && !scanRevoked) {
            scanRevoked = true;
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AcLogger.log(tag, "is scanning too frequently Revoke!!!");
                    scanRevoked = false;
                    startScan();
                }
            }, 15000L);
        }
        if (gattConnector != null) {
            AcLogger.error(tag, "do connect ble gatt not null");
            if (connectionStatus != ConnectionStatus.DISCONNECTED) {
                gattConnector.disconnectDevice(false);
            }
            return;
        }
        connectionStatus = ConnectionStatus.CONNECTING;
        // pendingConnect is created only when none exists, so the flag of the first attempt stays
        // in place until the guard-time release clears it.
        if (pendingConnect == null) {
            pendingConnect = new PendingConnect(device, airfob);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AcLogger.log(tag, "");
                gattConnector = new GattConnector().connectDevice(device, context, gattCallback);
                saveAccessLog(device.getAddress());
                if (airfob && gattConnector != null) {
                    GattServerManager.getInstance().setClientGatt(gattConnector.getGatt());
                }
            }
        }, 300L);
    }

    /**
     * Acts only on scanned devices that are already in the registered device list. A non-zero
     * status unregisters the device and removes it from the list. A zero status connects, on a new
     * thread, only when the serial matches adminTarget.
     */
    public final void doXpassAdminAction(ScanResult result) {
        AcDevice scanned = GattManager.getInstance().makeAcDevice(result);
        if (scanned != null) {
            try {
                AcDevice registered = SupremaAcManager.getInstance().getDeviceList().find(scanned.getSerial());
                if (registered != null) {
                    GattManager.getInstance().setScanResult(result);
                    if (scanned.getStatus() != 0) {
                        synchronized (registered) {
                            GattManager.getInstance().unregisterDevice(registered);
                            SupremaAcManager.getInstance().getDeviceList().remove(registered.getSerial());
                        }
                    } else {
                        if (adminTarget == null) {
                            return;
                        }
                        if (scanned.getSerial().equals(adminTarget.getSerial())) {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        bleDoConnect(result.getDevice(), false);
                                        adminTarget = null;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AcLogger.error(tag, "doXpassAdminAction: " + e.getMessage());
            }
        }
    }

    /**
     * Either fine or coarse location counts, and a result of 0 means granted. Without a context
     * the answer is false.
     */
    public final boolean hasLocationPermission() {
        Context appContext = context;
        if (appContext != null) {
            return appContext.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0
                    || context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0;
        }
        return false;
    }

    /**
     * The authentication state is reset to 0 only when no connection is pending, so stopping the
     * scan for a connect keeps the state at 1.
     */
    public void stopScan() {
        AcLogger.log(tag, "bleController - stopScan()");
        scanWorked = false;
        BleScanner.getInstance().stopScan2();
        if (pendingConnect == null) {
            setAuthState(0);
        }
    }

    // Decides from the RSSI trend whether the phone was tagged to the device
    public final boolean isTagged(String address, double rssi) {
        // The baseline is the calibrated RSSI for this address. An unknown address gets -32, and
        // that value is stored and saved right away.
        double baseline;
        if (calibratedRssi.containsKey(address)) {
            baseline = calibratedRssi.get(address).doubleValue();
        } else {
            baseline = -32.0;
        }
        if (!calibratedRssi.containsKey(address)) {
            calibratedRssi.put(address, -32.0);
            BleSettings.getInstance().saveCalibration(calibratedRssi);
        }
        // A new address starts with five copies of the current reading, so its first trend is
        // flat. After the oldest sample is removed and the new one added, the list always holds
        // five samples.
        if (!rssiHistory.containsKey(address)) {
            ArrayList<Double> history = new ArrayList<>(Arrays.asList(new Double[]{Double.valueOf(rssi),
                    Double.valueOf(rssi), Double.valueOf(rssi), Double.valueOf(rssi), Double.valueOf(rssi)}));
            rssiHistory.put(address, history);
        }
        if (rssiHistory.get(address).size() >= 5) {
            rssiHistory.get(address).remove(0);
        }
        rssiHistory.get(address).add(Double.valueOf(rssi));
        // The slope equals (oldest − newest) / 4, the average change per sample. It is negative
        // while the signal grows stronger, that is, while the phone approaches.
        double slope = ((rssiHistory.get(address).get(0).doubleValue() - rssiHistory.get(address).get(2).doubleValue()) / 2.0
                + (rssiHistory.get(address).get(2).doubleValue() - rssiHistory.get(address).get(4).doubleValue()) / 2.0) / 2.0;
        // Log-distance model: distance = 10^((baseline − 10 − rssi) / n). With baseline -32 and n
        // = 10, rssi -42 gives 1.0, -52 gives 10, and -33 gives about 0.13.
        double reference = -10.0 + baseline;
        double distance = Math.pow(10.0, (reference - rssi) / pathLossFactor(baseline));
        // Subtracting a negative slope extrapolates one sample ahead, so an approaching phone gets
        // a shorter predicted distance.
        double predictedDistance = Math.pow(10.0, (reference - (rssi - slope)) / pathLossFactor(baseline));
        // Faster approaches widen the acceptance threshold. A slope of -5 gives 5/30 + 0.15 ≈
        // 0.32, and the result is clamped to the range 0.15 to 0.35.
        double threshold = slope / -30.0 + 0.15;
        if (threshold > 0.35) {
            threshold = 0.35;
        } else if (threshold < 0.15) {
            threshold = 0.15;
        }
        double roundedDistance = ValueUtils.round(distance);
        double roundedPredicted = ValueUtils.round(predictedDistance);
        if (roundedPredicted > 2.5) {
            roundedPredicted = 2.5;
        }
        double roundedThreshold = ValueUtils.round(threshold);
        double roundedBaseline = ValueUtils.round(baseline);
        if (DebugConfig.enabled) {
            AcLogger.debug(tag, ", " + address + ", " + rssi + ", " + roundedDistance + ", " + roundedPredicted + ", "
                    + roundedThreshold + ", " + roundedBaseline);
        }
        DeviceManager.getInstance();
        if (DeviceManager.isInGuardTime(address)) {
            AcLogger.debug("", ", " + address + ", in Guard Time");
            return false;
        }
        // A rounded distance under 0.15 tags at once, which with baseline -32 means an RSSI
        // stronger than about -33.8.
        if (roundedDistance < 0.15) {
            AcLogger.info("", ", " + address + ", Static Tagged");
            updateCalibration(address, rssi);
            return true;
        }
        // History [-60,-55,-50,-45,-40] with baseline -32 gives slope -5, distance 10^(-0.2) ≈
        // 0.63 and prediction 10^(-0.7) ≈ 0.2. The prediction is below 0.32 and the distance below
        // 1, so the result counts as a slope tag.
        if (roundedPredicted < roundedThreshold && roundedDistance < 1.0) {
            AcLogger.info("", ", " + address + ", Slope Tagged");
            updateCalibration(address, rssi);
            return true;
        }
        updateCalibration(address, rssi);
        return false;
    }

    public void enableAdapter() {
        BleScanner.getInstance().enableAdapter();
    }

    /**
     * Returns "" when the entry or the serial is missing or the hex does not parse.
     */
    public final String getSerialFromBytes(String address) {
        try {
            HashMap<String, byte[]> map = deviceData.get(address);
            if (map != null && map.containsKey("serialNum")) {
                return String.valueOf(Long.parseLong(HexUtils.toHex(map.get("serialNum")), 16));
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Calibration written by this class stays between -32 and -24, which gives factors from 10 (at
     * -32) down to 4 (at -24). A stronger calibration therefore makes distance react more steeply
     * to RSSI.
     */
    public final double pathLossFactor(double baseline) {
        return (-32.0 - baseline) * 0.75 + 10.0;
    }

    /**
     * The scan result is stored in GattManager before connecting, so the later type-1 exchange can
     * use it.
     */
    public final void connectXpass(ScanResult result) {
        try {
            GattManager.getInstance().setScanResult(result);
            bleDoConnect(result.getDevice(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves 90% of the way toward the new RSSI, floors the result and clamps it to the range -32
     * to -24, and saves it only when the value rises. From -32, a reading of -28 gives
     * floor(-28.4) = -29, which is saved. A reading of -40 gives -40, clamped to -32, so nothing
     * changes.
     */
    public final void updateCalibration(String address, double rssi) {
        boolean containsKey = calibratedRssi.containsKey(address);
        double target = -32.0;
        double current;
        if (containsKey) {
            current = calibratedRssi.get(address).doubleValue();
        } else {
            current = -32.0;
        }
        double floor = Math.floor(current - (current - rssi) * 0.9);
        if (!(floor < -32.0)) {
            if (floor > -24.0) {
                target = -24.0;
            } else {
                target = floor;
            }
        }
        if (current < target) {
            calibratedRssi.put(address, target);
            BleSettings.getInstance().saveCalibration(calibratedRssi);
        }
    }

    /**
     * Needs at least two bytes. The result is the RSSI offset for that type, not a type number.
     */
    public final int parseDeviceType(byte[] typeBytes) {
        String high = HexUtils.byteToHex(typeBytes[0]);
        String low = HexUtils.byteToHex(typeBytes[1]);
        return new DeviceTypeInfo(high, low).getRssiOffset();
    }

    public final void sendEventInfo(String key, String value) {
        String userId = SupremaAcManager.getInstance().getUserId();
        HashMap map = new HashMap<>();
        map.put(key, value);
        SupremaAcManager.getInstance().sendEventInfo(4, userId, map);
    }

    // Allows at most five scan starts within 31 seconds
    public final synchronized boolean checkScanFrequency() {
        try {
            scanStartTimes.add(Long.valueOf(System.currentTimeMillis()));
            int size = scanStartTimes.size();
            long term = getScanTerm();
            AcLogger.log(tag, "term check : " + term + ", size : " + size);
            if (size == 5) {
                if (term <= 31000L) {
                    scanStartTimes.remove(4);
                    AcLogger.log(tag, "term error remove last : 4, size: " + scanStartTimes.size());
                    return false;
                }
                AcLogger.log(tag, "full index remove 0");
                scanStartTimes.remove(0);
            } else {
                AcLogger.log(tag, "index added : " + size);
            }
            return true;
        } catch (Exception e) {
            AcLogger.error(tag, "scanTimeCheck: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Every part that handleScanResult reads must be present; an empty service UUID list still
     * passes and is caught there.
     */
    public final boolean hasScanRecord(ScanResult result) {
        return result != null && result.getDevice() != null && result.getScanRecord() != null
                && result.getScanRecord().getBytes() != null && result.getScanRecord().getServiceUuids() != null
                && result.getScanRecord().getManufacturerSpecificData() != null;
    }

    /**
     * A null stored map returns null, so the caller stores the parsed map as it is. Otherwise the
     * stored entry is copied and only six known keys are overwritten when they are present in the
     * parsed map. Any other parsed keys are not carried over.
     */
    public final HashMap mergeDeviceData(String address, HashMap stored, HashMap parsed) {
        HashMap merged;
        if (stored != null) {
            merged = new HashMap<>();
            merged.putAll(stored);
            if (parsed.get("deviceType") != null) {
                merged.put("deviceType", (byte[]) parsed.get("deviceType"));
            }
            if (parsed.get("serialNum") != null) {
                merged.put("serialNum", (byte[]) parsed.get("serialNum"));
            }
            if (parsed.get("publicKey") != null) {
                merged.put("publicKey", (byte[]) parsed.get("publicKey"));
            }
            if (parsed.get("utc") != null) {
                merged.put("utc", (byte[]) parsed.get("utc"));
            }
            if (parsed.get("storeUtcTime") != null) {
                merged.put("storeUtcTime", (byte[]) parsed.get("storeUtcTime"));
            }
            if (parsed.get("reserved") != null) {
                merged.put("reserved", (byte[]) parsed.get("reserved"));
            }
        } else {
            merged = null;
        }
        return merged;
    }

    /**
     * With no deviceData entry the lookup throws before the assignment, so the method returns the
     * fresh array set to {-1, 1}. An entry without deviceType returns null instead.
     */
    public final byte[] getDeviceTypeBytes(String address) {
        byte[] typeBytes = new byte[2];
        try {
            typeBytes = deviceData.get(address).get("deviceType");
        } catch (Exception e) {
            e.printStackTrace();
            typeBytes[0] = -1;
            typeBytes[1] = 1;
        }
        return typeBytes;
    }

    /**
     * Disabling does not overwrite defaultMode, so defaultMode keeps the last active mode.
     */
    public void setMode(int mode) {
        if (mode != SupremaAcManager.modeDisable) {
            defaultMode = mode;
        }
        scanMode = mode;
    }

    public final int getGuardTimeMillis(String address) {
        AdvertiseData data = advertiseData.get(address);
        return data != null ? data.getGuardTime() : 3000;
    }

    /**
     * Reported as a manual connect, then routed by device type like handleUserScan. Type 0 does
     * nothing.
     */
    public void connectNearest(long reservedSeconds, ScanResult result, String address, String serviceUuid) {
        reportConnectEvent(address, result.getRssi(), true);
        AcLogger.info(tag, "Nearest connect, " + address + ", " + System.currentTimeMillis());
        BluetoothDevice device = result.getDevice();
        int deviceType = getDeviceType(serviceUuid);
        if (deviceType != 1) {
            if (deviceType == 2) {
                connectAirfob(device);
            }
        } else {
            connectXpass(result);
        }
    }

    /**
     * Creates a thread that calls scheduleAlarm every five minutes. The loop runs while the field
     * still references a thread and the thread is not flagged as interrupted. A live thread is
     * left alone.
     */
    public final void createAlarmCheckerThread() {
        try {
            Thread checker = this.alarmCheckerThread;
            String message;
            if (checker == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        while (!Thread.currentThread().isInterrupted() && alarmCheckerThread != null) {
                            try {
                                Thread.sleep(300000L);
                                scheduleAlarm();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                (this.alarmCheckerThread = new Thread(runnable)).start();
                message = "createAlarmCheckerThread new";
            } else {
                if (checker.isAlive()) {
                    AcLogger.warn(tag, "createAlarmCheckerThread nothing action.");
                    return;
                }
                this.alarmCheckerThread.start();
                message = "createAlarmCheckerThread start";
            }
            AcLogger.log(tag, message);
        } catch (Exception e) {
            AcLogger.log(tag, "createAlarmCheckerThread error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The parsed object replaces this address's AdvertiseData, and storeDeviceData rebuilds its
     * deviceData entry without merging. Parse failures only print a stack trace.
     */
    public final void parseAdvertiseData(ScanResult result) {
        try {
            String address = result.getDevice().getAddress();
            byte[] bytes = result.getScanRecord().getBytes();
            AdvertiseData data = new AdvertiseData(bytes);
            advertiseData.put(address, data);
            storeDeviceData(address, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Devices that have not been parsed get a default threshold of -85.
     */
    public final int getRssiThreshold(String address) {
        AdvertiseData data = advertiseData.get(address);
        return data != null ? data.getRssiThreshold() : -85;
    }

    /**
     * Creates a thread that, every 5 s, reports the scan state and restarts scanning if it has
     * stopped.
     */
    public final void createScanCheckerThread() {
        try {
            Thread checker = this.scanCheckerThread;
            String message;
            if (checker == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        while (!Thread.currentThread().isInterrupted() && scanCheckerThread != null) {
                            try {
                                Thread.sleep(5000L);
                                reportScanState();
                                restartScan();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                (this.scanCheckerThread = new Thread(runnable)).start();
                message = "createScanCheckerThread new";
            } else {
                if (checker.isAlive()) {
                    AcLogger.warn(tag, "createScanCheckerThread nothing action.");
                    return;
                }
                this.scanCheckerThread.start();
                message = "createScanCheckerThread start";
            }
            AcLogger.log(tag, message);
        } catch (Exception e) {
            AcLogger.log(tag, "createScanCheckerThread error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public final void connectAirfob(BluetoothDevice device) {
        try {
            bleDoConnect(device, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every result is logged and sets the authentication state before filtering. Results outside
     * -90 to -15 dBm inclusive are dropped, as are results within 100 ms of the last one for the
     * same address. Only the first service UUID decides how the packet is parsed and which mode
     * handler receives it.
     */
    public final void handleScanResult(ScanResult result) {
        try {
            String address = result.getDevice().getAddress();
            recordScanLog(result);
            if (BleSettings.getInstance().isBleEnabled()) {
                setAuthState(1);
            }
            double rssi = result.getRssi();
            if (rssi > -15.0 || rssi < -90.0) {
                return;
            }
            if (!checkScanInterval(address)) {
                return;
            }
            if (hasScanRecord(result)) {
                String scanHex = HexUtils.toHex(result.getScanRecord().getBytes());
                String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();
                // A packet of this kind only reports the device name, at most every 10 s per
                // address, and never reaches the connect logic.
                if (serviceUuid.contains("")) {
                    String deviceName = result.getScanRecord().getDeviceName();
                    if (shouldNotifyName(address, deviceName)) {
                        bleEventListener.onDeviceName(deviceName);
                    }
                    return;
                }
                if (!serviceUuid.contains("")
                        && !serviceUuid.contains("")) {
                    saveAdvertiseData(address, scanHex, serviceUuid);
                } else {
                    parseAdvertiseData(result);
                }
                // One UUID gets +18 dB before dispatch, so -80 becomes -62 for the threshold and
                // tag checks.
                if (serviceUuid.equals("")) {
                    rssi += 18.0;
                    AcLogger.debug(tag, "Contoso device: " + address + " rssi: " + rssi);
                }
                if (!serviceUuid.equals("")) {
                    GattServerManager.getInstance().putServiceUuid(address, serviceUuid);
                }
                long nowSeconds = System.currentTimeMillis() / 1000L;
                int mode = scanMode;
                if (mode == SupremaAcManager.modeUser) {
                    handleUserScan(address, serviceUuid, rssi, nowSeconds, result);
                } else if (mode == SupremaAcManager.modeAdmin) {
                    handleAdminScan(serviceUuid, result);
                }
            }
        } catch (Exception e) {
            AcLogger.error(tag, "scanResult Handle Error (1056): " + e.toString());
        }
    }

    /**
     * Guard time rejects a connection only when none is pending. In user mode connectGatt runs
     * only after checkConnectable reports 1, and the other modes connect directly.
     */
    public final void bleDoConnect(BluetoothDevice device, boolean airfob) {
        AcLogger.log(tag, "Called BleDoConnect");
        String address = device.getAddress();
        DeviceManager.getInstance();
        if (DeviceManager.isInGuardTime(address) && pendingConnect == null) {
            AcLogger.error(tag, "in Guard Time,reject connect request");
            return;
        }
        if (scanMode == SupremaAcManager.modeUser) {
            checkConnectable(address, new ConnectCallback() {
                @Override
                public void onConnectResult(int result) {
                    if (result == 1) {
                        connectGatt(device, airfob);
                    }
                }
            });
        } else {
            connectGatt(device, airfob);
        }
    }

    /**
     * Assumes at least one entry, which checkScanFrequency ensures by adding before it calls this.
     */
    public final long getScanTerm() {
        return System.currentTimeMillis() - scanStartTimes.get(0).longValue();
    }

    /**
     * Requires a deviceData entry with a serial. In remove mode, the device being removed is
     * connected on a new thread if its advertisement still says it is registered; otherwise the
     * removal is reported as successful at once. Outside remove mode the scanned device is added
     * to the registration list with its calibration.
     */
    public void handleAirfob(ScanResult result) {
        String address = result.getDevice().getAddress();
        HashMap<String, byte[]> map = deviceData.get(address);
        String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();
        if (map.get("serialNum") != null && !serviceUuid.equals("")) {
            BluetoothDevice device = result.getDevice();
            AcDevice scanned = GattServerManager.getInstance().createDevice(result, deviceData.get(address));
            scanned.setCalibration(calibratedRssi.containsKey(address) ? calibratedRssi.get(address).doubleValue() : -32.0);
            scanned.setAdvertiseData(advertiseData.get(address));
            if (SupremaAcManager.getInstance().isRemoveMode()) {
                AcDevice removeDevice = SupremaAcManager.getInstance().getRegistration().getRemoveDevice();
                if (removeDevice != null && removeDevice.getSerial().equals(scanned.getSerial())) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                AdvertiseData data = advertiseData.get(address);
                                if (!serviceUuid.equals("")
                                        && !serviceUuid.equals("") && (data == null || data.isRegistered())) {
                                    bleDoConnect(device, true);
                                } else {
                                    AcLogger.error(tag, "Already removed");
                                    GattServerManager.getInstance().onRemoveResult(removeDevice, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            } else {
                scanned.setDevice(device);
                SupremaAcManager.getInstance().getRegistration().addDevice(scanned);
            }
        }
    }

    /**
     * Order matters. The callbacks must exist before the server opens and the scan starts, and
     * calibration must load before scan results arrive. The context is set only once, so later
     * calls keep the first one. The guard-time listener ends a connection cycle: release clears
     * pendingConnect and gattConnector so the next connection can start.
     */
    public void init(Context appContext) {
        try {
            if (context == null) {
                context = appContext;
            }
            initScanCallback();
            initGattCallback();
            initGattServerCallback();
            initAdvertiseCallback();
            if (calibratedRssi == null) {
                calibratedRssi = BleSettings.getInstance().getCalibration();
            }
            GattServerManager.getInstance().openServer(context, gattServerCallback);
            GattManager.getInstance().init();
            // Prepares the alarm intent and its pending broadcast, which scheduleAlarm reuses for
            // the periodic restart.
            alarmManager = (AlarmManager) context.getSystemService("alarm");
            Intent intent = alarmIntent = new Intent(context, ScanAlarmReceiver.class);
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, intent, 134217728 | PendingIntent.FLAG_IMMUTABLE);
            startScan();
            createScanCheckerThread();
            createAlarmCheckerThread();
            DeviceManager.GuardTimeListener guardTimeListener = new DeviceManager.GuardTimeListener() {
                @Override
                public void onRelease() {
                    pendingConnect = null;
                    gattConnector = null;
                    if (bleEventListener != null) {
                        bleEventListener.onRelease();
                    } else {
                        AcLogger.log(tag, "release bleEventListener null");
                    }
                }

                @Override
                public void onStart() {
                    if (bleEventListener != null) {
                        bleEventListener.onStart(getDeviceType(nearestServiceUuid));
                    } else {
                        AcLogger.log(tag, "start bleEventListener null");
                    }
                }
            };
            DeviceManager.getInstance().setGuardTimeListener(guardTimeListener);
        } catch (Exception e) {
            AcLogger.log(tag, tag + " init: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds one log entry per advertisement that has manufacturer data, joining all manufacturer
     * values as hex. Each pass of the trimming loop removes the head entry if it is at least
     * scanLogSeconds old. With the 30 s default, an entry stored at second 100 becomes removable
     * at second 130.
     */
    public final void recordScanLog(ScanResult result) {
        try {
            long nowSeconds = System.currentTimeMillis() / 1000L;
            String address = result.getDevice().getAddress();
            int rssi = result.getRssi();
            String serviceUuid = result.getScanRecord().getServiceUuids().get(0).toString();
            SparseArray<byte[]> manufacturerData = result.getScanRecord().getManufacturerSpecificData();
            String serial = getSerialFromBytes(address);
            if (manufacturerData != null) {
                String manufacturer = "";
                for (int i = 0; i < manufacturerData.size(); i++) {
                    manufacturer = manufacturer + HexUtils.toHexString(manufacturerData.get(manufacturerData.keyAt(i)));
                }
                HashMap entry = new HashMap<>();
                entry.put("storedTime", Long.toString(nowSeconds));
                entry.put("manufacturuer", manufacturer);
                entry.put("rssi", rssi);
                entry.put("serviceUUID", serviceUuid);
                entry.put("serial", serial);
                scanLog.add(entry);
                for (int i = 0; i < scanLog.size()
                        && nowSeconds - Long.parseLong((String) scanLog.get(0).get("storedTime")) >= scanLogSeconds; i++) {
                    scanLog.remove(0);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setBleScanListener(SupremaAcManager.BleEventListener listener) {
        bleEventListener = listener;
    }

    /**
     * Forwards the controller's events to a ScanListener: access granted (onSuccess) as onStart,
     * the guard time that follows an access (onStart(type)) as onProgress(type), its end as onStop,
     * errors as onError and scan states as onMode.
     */
    public void setEventListener(final SupremaAcManager.ScanListener listener) {
        // A null listener clears the event listener, and the controller's null checks then skip
        // events. Guard-time and device-name events are dropped by this adapter.
        setBleScanListener(listener == null ? null : new SupremaAcManager.BleEventListener() {
            @Override public void onError(int code) { listener.onError(code); }

            @Override public void onSuccess(int code) { listener.onStart(); }

            @Override public void onGuardTime() { }

            @Override public void onScanState(int state) { listener.onMode(state); }

            @Override public void onDeviceName(String name) { }

            @Override public void onRelease() { listener.onStop(); }

            @Override public void onStart(int deviceType) { listener.onProgress(deviceType); }
        });
    }

    /**
     * Returns true only when the entry's reserved bytes equal the pre-connect code. A missing
     * entry or missing bytes give false.
     */
    public final boolean canConnectBeforeServer(String address) {
        try {
            HashMap<String, byte[]> map = deviceData.get(address);
            if (map != null) {
                byte[] reserved = map.get("reserved");
                return Arrays.equals(ReservedCodes.PRE_CONNECT, reserved);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Automatic connects are reported with the manual flag set to false.
     */
    public final void reportConnect(String address, double rssi) {
        reportConnectEvent(address, rssi, false);
    }

    /**
     * Each field falls back to "" if the entry or its bytes are missing. Here the serial is read
     * as an int, unlike the base-16 long used elsewhere.
     */
    public final void reportConnectEvent(String address, double rssi, boolean manual) {
        String deviceType = "";
        String serial = "";
        String serviceUuid = "";
        String userId = "";
        try {
            HashMap<String, byte[]> map = deviceData.get(address);
            byte[] typeBytes = map.get("deviceType");
            byte[] serialBytes = map.get("serialNum");
            byte[] uuidBytes = map.get("serviceUUID");
            deviceType = HexUtils.toHexString(typeBytes);
            serial = Integer.valueOf(HexUtils.toInt(serialBytes)).toString();
            serviceUuid = HexUtils.toHexString(uuidBytes);
            userId = SupremaAcManager.getInstance().getUserId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap map = new HashMap<>();
        map.put("deviceRssi", "" + rssi);
        map.put("deviceType", deviceType);
        map.put("deviceSerial", serial);
        map.put("serviceUUID", serviceUuid);
        map.put("isManual", "" + manual);
        SupremaAcManager.getInstance().sendConnectEvent(4, userId, map);
    }

    /**
     * From API 28 the system-wide location switch is used, and older versions check the GPS
     * provider only. Bluetooth must be on and location permission granted, and any exception gives
     * false.
     */
    public boolean isBleAvailable() {
        boolean available = false;
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService("location");
            boolean locationEnabled = Build.VERSION.SDK_INT >= 28 ? locationManager.isLocationEnabled() : isGpsEnabled();
            if (BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled()
                    && locationEnabled && hasLocationPermission()) {
                available = true;
            }
            return available;
        } catch (Exception e) {
            AcLogger.error(tag, "" + e.getMessage());
            return false;
        }
    }

    /**
     * A result of 1 allows the connection, and any other value is an error code that has already
     * been reported.
     */
    public interface ConnectCallback {
        void onConnectResult(int result);
    }

    /**
     * The instance is created when Holder is first used, which happens on the first getInstance
     * call.
     */
    public static class Holder {
        public static final BleController INSTANCE = new BleController();
    }

    public enum ConnectionStatus {
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        DISCOVERED
    }

    /**
     * Only the flag is kept and the device argument is dropped. The flag is true for connects made
     * through connectAirfob or handleAirfob.
     */
    public class PendingConnect {
        public boolean airfob;

        public PendingConnect(BluetoothDevice device, boolean airfob) {
            this.airfob = airfob;
        }
    }
}
