/*
 * Turns LE scan results into AcDevice records and runs the characteristic exchange that sends card
 * or registration data to a reader. Once notifications are enabled (after the MTU change), the
 * descriptor write leads to a 20-byte handshake. The reader's reply, starting with 0x01, carries a
 * key. In user mode sendSessionKey uses it to send an encrypted card frame (0x02); in admin mode
 * sendPublicKey sends an encrypted registration frame (0x03). setScanResult must come first: it
 * records the target and start time and sets the static encType that both send methods encrypt
 * with. finishRequest and TimeoutTask each report the outcome to the toggle callback and then
 * clear it, so only one of them reports.
 */
package a.a.a.a.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.belrevo.android.libsupremaac.SupremaAcManager;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import access.app.sdk.core.model.device.AcDevice;
import core.lib.access.engine.card.model.DeviceDataBuilder;
import util.AcLogger;
import util.CryptoUtils;
import util.HexUtils;

public class GattManager {
    public final String TAG = GattManager.class.getSimpleName();
    /**
     * Looked up on the remote GATT by enableNotification and sendHandshake. It is also used to
     * build the local service in createGattService.
     */
    public UUID serviceUuid = UUID.fromString("0000A9DD-0000-1000-8000-00805F9B34FB");
    public UUID characteristicUuid = UUID.fromString("00004C88-0000-1000-8000-00805F9B34FB");
    /**
     * The descriptor that enableNotification writes the notification-enable value to.
     */
    public UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");
    public static GattManager instance = null;
    public BluetoothGattDescriptor descriptor;
    public BluetoothGattCharacteristic characteristic;
    public BluetoothGattService service;
    /**
     * Nonzero while a request is pending. setScanResult sets it and TimeoutTask resets it.
     * finishRequest does not reset it.
     */
    public long timestamp = 0;
    public String deviceId = null;
    /**
     * Static, and set only when handleScanResult builds a device. If that fails, both send methods
     * keep using the previous value.
     */
    public static int encType;
    public SupremaAcManager.ToggleListener callback = null;
    public TimeoutTask timeoutTask = new TimeoutTask();
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Reports true if the device found under deviceId has a nonzero status, otherwise false. It
     * acts only when timestamp, callback and deviceId are all set, then clears all three so
     * nothing is reported twice.
     */
    public class TimeoutTask implements Runnable {
        @Override
        public void run() {
            AcDevice device = SupremaAcManager.getInstance().getScanner().getDevice(deviceId);
            if (0 != timestamp && callback != null && deviceId != null) {
                if (device != null && device.getStatus() != 0) {
                    callback.onToggled(true);
                } else {
                    callback.onToggled(false);
                }
                callback = null;
                deviceId = null;
                timestamp = 0;
            }
        }
    }

    public GattManager() {
        new HashMap<String, Integer>(10);
        new HashMap<String, Integer>() {{
            put("DEVICE_SERIAL_NUMBER", 101);
            put("DEVICE_PUBLIC_KEY", 102);
            put("DEVICE_POINT", 103);
            put("DEVICE_ALGORITHM", 104);
            put("DEVICE_FORMAT", 105);
            put("DEVICE_ENCODED", 106);
            put("DEVICE_TYPE", 107);
        }};
    }

    public static GattManager getInstance() {
        if (instance == null) {
            instance = new GattManager();
        }

        return instance;
    }

    /**
     * Parses the advertised name as fields split by "_". Example: "XPD2_1_1A2B" has 3 fields, so
     * id is "1A2B", "1" gives GDB, productId is "XPD2" and modelName is "d2". userName becomes
     * Long.parseLong("1A2B", 16) = 6699. Names with fewer than three fields get id "0000", so
     * userName is "0". Any exception makes the method return null.
     */
    public AcDevice makeAcDevice(ScanResult result) {
        AcDevice acDevice = null;
        try {

            // The card store's devices, keyed by the parsed id. A key equal to this device's id
            // marks it idle.
            HashMap<String, AcDevice> userIds = SupremaAcManager.getInstance().getCardStore().getDevices();

            String id;
            String deviceType = "GDB";
            String productId = "XPD2";
            String deviceName = null;

            deviceName = result.getDevice().getName();

            // "XPD2" is checked before "XP2". Names starting with neither, and null names, give an
            // empty model name.
            String modelName = deviceName == null ? "" : deviceName.startsWith("XPD2") ? "d2" : deviceName.startsWith("XP2") ? "xpass2" : "";

            if (deviceName != null) {
                String[] splitDeviceName = deviceName.split("_");
                if (splitDeviceName != null && splitDeviceName.length > 2) {
                    id = splitDeviceName[splitDeviceName.length - 1];

                    String dbTypeStr = splitDeviceName[splitDeviceName.length - 2];
                    if (dbTypeStr.equalsIgnoreCase("0")) deviceType = "MDB";
                    else if (dbTypeStr.equalsIgnoreCase("1")) deviceType = "GDB";
                    else if (dbTypeStr.equalsIgnoreCase("2")) deviceType = "GKDB";
                    else deviceType = dbTypeStr;

                    // Taken as the field third from the end, so longer names still take id and
                    // type from their last two fields.
                    productId = splitDeviceName[splitDeviceName.length - 3];
                } else {
                    id = "0000";
                }
            } else {
                id = "0000";
            }

            byte[] serviceData = null;
            // Only the service data of the first advertised UUID is read. The loop stops after one
            // element.
            List<ParcelUuid> uuidArray = result.getScanRecord().getServiceUuids();
            if (uuidArray != null && uuidArray.size() > 0) {
                for (ParcelUuid u : uuidArray) {
                    serviceData = result.getScanRecord().getServiceData(u);
                    break;
                }
            }

            boolean idleState = false;
            if (userIds.containsKey(id)) {
                idleState = true;
            }

            // A first byte of 0x01 also marks the device idle. An empty array throws here, and the
            // catch returns null.
            if (serviceData != null && serviceData[0] == 0x01) {
                idleState = true;
            }

            // Throws when the record lists no UUIDs. By then this can only happen if there was no
            // service data, and the catch again returns null.
            String serviceUUID = result.getScanRecord().getServiceUuids().get(0).toString();

            // An id that is not hex throws NumberFormatException, so the method returns null.
            String userName = String.valueOf(Long.parseLong(id, 16));
            acDevice = new AcDevice(
                    idleState,
                    Integer.valueOf(result.getRssi()),
                    result.getScanRecord().getDeviceName(),
                    modelName,
                    productId + "_" + deviceType,
                    userName,
                    result.getDevice().getAddress(),
                    serviceUUID);
            acDevice.setBluetoothDevice(result.getDevice());



            // Byte 0 is the status and byte 1 the option. Byte 3, read unsigned, is the device
            // number: 0xC8 gives 200. Byte 2 is not read.
            if (serviceData != null) {
                if (serviceData.length > 0) {
                    acDevice.setStatus(serviceData[0]);
                }

                if (serviceData.length > 1) {
                    acDevice.setOption(serviceData[1]);
                }

                if (serviceData.length > 3) {
                    acDevice.setDeviceNumber(((int) serviceData[3]) & 0xFF);
                }
            } else {
                AcLogger.warn(TAG, "serviceData is null: " + acDevice.getDeviceName());
                acDevice = null;
            }


            // Add AcDevice instance to map
            SupremaAcManager.getInstance().getScanner().addDevice(acDevice);

        } catch (Exception ex) {
            ex.printStackTrace();
            AcLogger.warn(TAG, "makeAcDevice: " + ex.getMessage());
            acDevice = null;
        }

        return acDevice;
    }

    public void handleScanResult(ScanResult result) {
        try {
            List<ParcelUuid> uuidArray = result.getScanRecord().getServiceUuids();
            if (uuidArray != null && uuidArray.size() > 0) {
                for (ParcelUuid u : uuidArray) {
                    result.getScanRecord().getServiceData(u);
                    break;
                }
            }

            // prepare() runs before getEncType, so the encryption type comes from the prepared
            // device.
            AcDevice acDevice = makeAcDevice(result);

            if (acDevice != null) {
                acDevice.prepare();

                encType = acDevice.getEncType();

                int keyType = acDevice.getKeyType();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            AcLogger.warn(TAG, "setEncryptType: " + ex.getMessage());
        }

    }

    /**
     * Reads field index 2 as hex and returns it in decimal: "XPD2_1_1A2B" gives "6699".
     * makeAcDevice reads the last field instead, so the two agree only for three-field names.
     * Fewer than three fields, or a null name, throws.
     */
    public final String parseDeviceId(String deviceName) {
        String deviceId = null;
        String deviceIdStr = deviceName.split("_")[2];
        deviceId = String.valueOf(Long.parseLong(deviceIdStr, 16));
        return deviceId;
    }

    /**
     * Returns false when encryption yields null or when an exception occurs. Exceptions are
     * logged.
     */
    public boolean sendPublicKey(BluetoothGatt gat, BluetoothGattCharacteristic characteristic, byte[] key) {
        // parseDeviceId and the card-store lookup run before the try, so their exceptions reach
        // the caller instead of returning false.
        String deviceId = parseDeviceId(gat.getDevice().getName());

        AcDevice acDevice = SupremaAcManager.getInstance().getCardStore().getDevice( deviceId);

        try {
            // The registration data comes from the card store's record for this reader, found by
            // the decimal id parsed from its name.
            byte[] writePK = getDeviceBytes(acDevice);

            AcLogger.error(TAG, "encType: " +  encType +  ", writePK length : " + (writePK == null ? 0 : writePK.length));

            CryptoUtils.CryptoResult cryptoResult = CryptoUtils.encrypt(encType, key, writePK);

            if (cryptoResult == null) {
                AcLogger.error(TAG, "fail to make card data, plz check the card or device data.");
                return false;
            }

            // Frame layout is [0x03][sessionKeyData][encryptedData]. Example: 16 key bytes and 48
            // data bytes give 65 bytes, with the data starting at offset 17.
            byte[] mergeByte = new byte[1 + cryptoResult.sessionKeyData.length + cryptoResult.encryptedData.length];
            mergeByte[0] = 0x03;
            System.arraycopy(cryptoResult.sessionKeyData,0,mergeByte,1,cryptoResult.sessionKeyData.length);
            System.arraycopy(cryptoResult.encryptedData,0, mergeByte,1+cryptoResult.sessionKeyData.length,cryptoResult.encryptedData.length);

            AcLogger.info(TAG,"sendPubKeyData length : "+mergeByte.length);

            characteristic.setValue(mergeByte);
            // The boolean from writeCharacteristic is not read, so a true return means the frame
            // was handed to the write.
            gat.writeCharacteristic(characteristic);
        } catch (Exception ex) {
            AcLogger.warn(TAG, "sendPublicKeyData: " + ex.getMessage());
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Builds local descriptor, characteristic and service objects, once. They are rebuilt only if
     * one of them is null. The remote exchange does not use them; it looks up objects through
     * gatt.getService.
     */
    public void createGattService() {
        if ((descriptor == null) || (characteristic == null) || (service == null)) {
            descriptor = new BluetoothGattDescriptor(
                    descriptorUuid,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE
            );

            characteristic = new BluetoothGattCharacteristic(
                    characteristicUuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE

            );

            characteristic.addDescriptor(descriptor);

            service = new BluetoothGattService(
                    serviceUuid,
                    BluetoothGattService.SERVICE_TYPE_PRIMARY
            );

            service.addCharacteristic(characteristic);
        }
    }

    /**
     * Turns notifications on locally, then writes the descriptor so the reader starts sending
     * them. That write's callback leads to onDescriptorWritten. A reader without this service or
     * characteristic throws a NullPointerException, which onMtuChanged catches.
     */
    public void enableNotification(BluetoothGatt gatt) {
        BluetoothGattService ltexService = gatt.getService(serviceUuid);
        BluetoothGattCharacteristic ltexCharacteristic = ltexService.getCharacteristic(characteristicUuid);
        ltexCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        gatt.setCharacteristicNotification(ltexCharacteristic, true);

        BluetoothGattDescriptor ltexDescriptor = ltexCharacteristic.getDescriptor(descriptorUuid);
        ltexDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        gatt.writeDescriptor(ltexDescriptor);
    }

    public void sendHandshake(BluetoothGatt gatt) {
        // Only byte 0 is set (0x01). The other 19 bytes stay zero.
        byte[] writeBytes = new byte[20];
        writeBytes[0] = (byte) 0x01;
        BluetoothGattService ltexService = gatt.getService(serviceUuid);
        BluetoothGattCharacteristic ltexCharacteristic = ltexService.getCharacteristic(characteristicUuid);
        ltexCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

        AcLogger.info(TAG, "writeCharacteristic : " + HexUtils.toHexDump(writeBytes));

        ltexCharacteristic.setValue(writeBytes);
        gatt.writeCharacteristic(ltexCharacteristic);
    }

    /**
     * Passes false to getRegisterData. Its meaning is defined by AcDevice.
     */
    public byte[] getDeviceBytes(AcDevice device) {
        return device.getRegisterData(false);
    }

    /**
     * Uses only the first active card. A null key or null card array returns false. An empty array
     * throws out of this method, because nothing here catches it.
     */
    public boolean sendSessionKey(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] sessionKey) {
        if (sessionKey == null) return false;

        HashMap<String, Object>[] cards = SupremaAcManager.getInstance().getActiveCards();

        if (cards == null) return false;
        DeviceDataBuilder builder = new DeviceDataBuilder(cards[0]);

        byte[] deviceData = builder.build();

        CryptoUtils.CryptoResult cryptoResult = CryptoUtils.encrypt(encType, sessionKey, deviceData);

        if (cryptoResult == null) {
            AcLogger.error(TAG, "fail to make card data, plz check the card or device data.");
            return false;
        }

        // Frame layout is [0x02][sessionKeyData][encryptedData], built like the 0x03 frame in
        // sendPublicKey.
        byte[] sendData = new byte[1 + cryptoResult.sessionKeyData.length + cryptoResult.encryptedData.length];
        sendData[0] = 0x02;
        System.arraycopy(cryptoResult.sessionKeyData,0, sendData,1,cryptoResult.sessionKeyData.length);
        System.arraycopy(cryptoResult.encryptedData,0,sendData,1+cryptoResult.sessionKeyData.length,cryptoResult.encryptedData.length);
        AcLogger.info(TAG, "sendSessionKeyData length : " + sendData.length);


        characteristic.setValue(sendData);
        gatt.writeCharacteristic(characteristic);
        return true;
    }

    /**
     * The result most recently passed to setScanResult.
     */
    public ScanResult scanResult;

    /** Prepares the GATT objects of the Xpass exchange. */
    public void init() {
        createGattService();
    }

    /** The reader about to be connected: takes its device record and encryption type. */
    public void setScanResult(ScanResult result) {
        scanResult = result;
        // deviceId holds the address here. TimeoutTask uses it to look up the scanner's device.
        deviceId = result.getDevice().getAddress();
        // A nonzero timestamp lets TimeoutTask report this request.
        timestamp = System.currentTimeMillis();
        handleScanResult(result);
    }

    /**
     * Removes the entry keyed by the device's serial from the card store map. It does nothing if
     * the device or its serial is null.
     */
    public void unregisterDevice(AcDevice device) {
        if (device != null && device.getSerial() != null) {
            SupremaAcManager.getInstance().getCardStore().getDevices().remove(device.getSerial());
        }
    }

    /** Xpass order, after the MTU request: enable notifications on the reader characteristic. */
    public void onMtuChanged(BluetoothGatt gatt) {
        try {
            enableNotification(gatt);
        } catch (Exception e) {
            AcLogger.warn(TAG, "enableNotification: " + e.getMessage());
        }
    }

    /** Notifications are on: start with the handshake. */
    public void onDescriptorWritten(BluetoothGatt gatt) {
        try {
            sendHandshake(gatt);
        } catch (Exception e) {
            AcLogger.warn(TAG, "sendHandshake: " + e.getMessage());
        }
    }

    /**
     * User mode: the reader answers the handshake (0x01 ‖ key) with its key, which the card frame
     * (0x02) is encrypted for; any other answer is the result.
     */
    public void onUserResponse(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
        // A reply of 0x01 followed by at least one byte yields the key. For example, [0x01, a, b,
        // c] gives a 3-byte key. A reply of one byte, or one starting with anything else, ends the
        // request.
        if (value != null && value.length > 1 && value[0] == 0x01) {
            byte[] key = new byte[value.length - 1];
            System.arraycopy(value, 1, key, 0, key.length);
            if (!sendSessionKey(gatt, ch, key)) {
                finishRequest(null);
            }
        } else {
            finishRequest(null);
        }
    }

    /** Admin mode: the reader's key answers the handshake, then the registration frame (0x03). */
    public void onAdminResponse(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) {
        // Same reply rule as onUserResponse, but the key encrypts the registration data instead of
        // a card frame.
        if (value != null && value.length > 1 && value[0] == 0x01) {
            byte[] key = new byte[value.length - 1];
            System.arraycopy(value, 1, key, 0, key.length);
            if (!sendPublicKey(gatt, ch, key)) {
                finishRequest(null);
            }
        } else {
            finishRequest(null);
        }
    }

    /**
     * Removes the pending timeout first so TimeoutTask cannot report a second time. The callback
     * is told true only when device is non-null; the calls in this class all pass null.
     */
    public void finishRequest(AcDevice device) {
        handler.removeCallbacks(timeoutTask);
        if (callback != null) {

            deviceId = null;
            callback.onToggled(device != null);
            callback = null;
        }
    }
}
