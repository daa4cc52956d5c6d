/*
 * Keeps one process-wide GATT server for Suprema readers, plus the client connection used to write
 * back to a reader. Read requests are answered through respond, with card bytes from
 * SupremaAcManager selected by the reader's hex serial. The first read of a session marks the
 * reader's address busy until releaseDevice or clearQueue. Devices built from scan results by
 * createDevice are stored by decimal serial when registration reports back, and dropped when
 * removal succeeds.
 */
package gatt;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.belrevo.android.libsupremaac.SupremaAcManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import access.app.sdk.core.model.device.AcDevice;
import util.HexUtils;

/**
 * The phone's GATT server towards Suprema readers: answers the readers' read requests with the
 * card data, tracks which reader is being served, and the registration/removal results.
 */
@SuppressLint("MissingPermission")
public class GattServerManager {
    /**
     * Created eagerly when the class loads, so every caller shares its server, busy set and device
     * map.
     */
    private static final GattServerManager INSTANCE = new GattServerManager();
    private BluetoothGattServer server;
    private BluetoothGatt clientGatt;
    /**
     * Every method that touches this set holds this object's lock, because a HashSet is not
     * thread-safe on its own.
     */
    private final Set<String> busy = new HashSet<>();
    private final Map<String, String> serviceUuids = new ConcurrentHashMap<>();
    /**
     * Keyed by the decimal serial string that createDevice sets. ConcurrentHashMap rejects null
     * keys and values, hence the null checks before each put, get and remove.
     */
    private final Map<String, AcDevice> devices = new ConcurrentHashMap<>();

    public static GattServerManager getInstance() {
        return INSTANCE;
    }

    public void openServer(Context context, BluetoothGattServerCallback callback) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) return;
        // A second call closes the earlier server first, so only one stays open. When no
        // BluetoothManager is available, the old server is kept.
        if (server != null) server.close();
        server = manager.openGattServer(context, callback);
    }

    public synchronized boolean isBusy(String address) {
        return busy.contains(address);
    }

    public synchronized void releaseDevice(String address) {
        busy.remove(address);
    }

    public void setClientGatt(BluetoothGatt gatt) {
        this.clientGatt = gatt;
    }

    public BluetoothGatt getGatt() {
        return clientGatt;
    }

    private void respond(BluetoothDevice device, int requestId, int offset, byte[] value) {
        // Every reply reports GATT_SUCCESS, and nothing is sent until openServer has succeeded.
        if (server != null) {
            server.sendResponse(device, requestId, BluetoothGatt.GATT_SUCCESS, offset, value);
        }
    }

    public void sendResponse(BluetoothDevice device, byte[] data, int requestId, int offset,
                             BluetoothGattCharacteristic ch) {
        respond(device, requestId, offset, data);
    }

    /** The card bytes for this reader. */
    public void sendData(BluetoothDevice device, HashMap<String, byte[]> map, int requestId, int offset,
                         BluetoothGattCharacteristic ch) {
        respond(device, requestId, offset, cardBytes(map));
    }

    /** First read of a session: the reader is marked busy until released. */
    public void sendFirstData(BluetoothDevice device, HashMap<String, byte[]> map, int requestId, int offset,
                              BluetoothGattCharacteristic ch) {
        // The address is marked busy before the reply goes out, so an isBusy check that races with
        // this read already sees it.
        synchronized (this) {
            busy.add(device.getAddress());
        }
        respond(device, requestId, offset, cardBytes(map));
    }

    /** Admin mode: the reader's serial is echoed for registration. */
    public void sendAdminData(BluetoothDevice device, HashMap<String, byte[]> map, int requestId, int offset,
                              BluetoothGattCharacteristic ch) {
        byte[] serial = map == null ? null : map.get("serialNum");
        respond(device, requestId, offset, serial == null ? new byte[0] : serial);
    }

    public void sendRemoveData(BluetoothDevice device, HashMap<String, byte[]> map, byte[] removeKey,
                               int requestId, int offset, BluetoothGattCharacteristic ch) {
        respond(device, requestId, offset, removeKey);
    }

    private byte[] cardBytes(HashMap<String, byte[]> map) {
        SupremaAcManager m = SupremaAcManager.getInstance();
        String cardId = m.getActiveCardId();
        // The serial bytes become a hex string that, together with the active card id, selects the
        // bytes SupremaAcManager returns. With no active card, the reader gets an empty value.
        String bleId = map == null ? "" : HexUtils.toHex(map.get("serialNum"));
        return cardId == null ? new byte[0] : m.getCardBytes(cardId, bleId);
    }

    public AcDevice findDevice(String serial) {
        return serial == null ? null : devices.get(serial);
    }

    public void onRegisterResult(AcDevice device, byte[] value) {
        // A later result for the same serial replaces the stored device.
        if (device != null && device.getSerial() != null) devices.put(device.getSerial(), device);
    }

    public void onRemoveResult(AcDevice device, boolean success) {
        if (device != null && success && device.getSerial() != null) devices.remove(device.getSerial());
    }

    public void sendDescriptorResponse(BluetoothDevice device, int requestId, BluetoothGattDescriptor descriptor,
                                       boolean preparedWrite, boolean responseNeeded, int offset, byte[] value) {
        // A descriptor write that asks for no response gets none.
        if (responseNeeded) respond(device, requestId, offset, value);
    }

    public synchronized void clearQueue() {
        busy.clear();
    }

    /** Writes the advert's UTC back to the reader over the client connection. */
    public void sendUtc(BluetoothGatt gatt, HashMap<String, byte[]> map, AcDevice registered, int mtu) {
        if (gatt == null || map == null) return;
        // The value written is the phone's current time in whole seconds. It goes to the first
        // writable characteristic found across the services, and then the loop stops.
        byte[] utc = HexUtils.intToBytes((int) (System.currentTimeMillis() / 1000L));
        for (android.bluetooth.BluetoothGattService s : gatt.getServices()) {
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0) {
                    c.setValue(utc);
                    gatt.writeCharacteristic(c);
                    return;
                }
            }
        }
    }

    public void onNotificationSent(BluetoothDevice device) {
    }

    public void putServiceUuid(String address, String uuid) {
        if (address != null && uuid != null) serviceUuids.put(address, uuid);
    }

    public AcDevice createDevice(ScanResult result, HashMap<String, byte[]> map) {
        BluetoothDevice d = result.getDevice();
        String address = d.getAddress();
        AcDevice device = new AcDevice(true, result.getRssi(), d.getName(), null,
                map == null ? null : HexUtils.toHex(map.get("deviceType")), null, address, serviceUuids.get(address));
        if (map != null && map.get("serialNum") != null) {
            // The hex serial is read as a base-16 number and stored in decimal, so hex text
            // 0000012C becomes "300". Long.parseLong throws NumberFormatException for empty or
            // non-hex text.
            device.setSerial(String.valueOf(Long.parseLong(HexUtils.toHex(map.get("serialNum")), 16)));
        }
        device.setDevice(d);
        return device;
    }
}
