/*
 * Bound service that wraps one GATT connection to a lock and turns the GATT callbacks into
 * app-internal broadcasts. Callers bind, call initialize to get the adapter, then connect with a
 * device address. A successful connection starts service discovery. After the discovered
 * broadcast, the caller picks the lock service from getSupportedGattServices and reads, writes or
 * subscribes to characteristics. Results arrive as further broadcasts, not as return values. The
 * adapter and gatt fields are the shared state: connect replaces gatt, and close or unbinding
 * releases it.
 */
package com.oblevex.justinmobile.sdk.ble;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.oblevex.justinmobile.obscured.ByteUtils;
import com.oblevex.justinmobile.obscured.Logger;
import com.oblevex.justinmobile.obscured.LoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Bound service holding the GATT connection to a lock. It discovers services after connecting and
 * reports every GATT event as an app-internal broadcast (com.oblevex.bluetooth.*); values travel
 * as hex in EXTRA_DATA.
 */
@SuppressLint("MissingPermission")
public class JustinBleService extends Service {
    public static final String ACTION_GATT_CONNECTED = "com.oblevex.bluetooth.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_WROTE_DESCRIPTOR = "com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR";
    public static final String ACTION_DATA_AVAILABLE = "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_WRITE_FINISHED = "com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED";
    /**
     * Only ACTION_DATA_AVAILABLE broadcasts carry this extra, holding the characteristic value as
     * a hex string; every other action is sent without it.
     */
    public static final String EXTRA_DATA = "com.oblevex.bluetooth.EXTRA_DATA";

    /** Service of the lock: the one holding the lock→phone characteristic. */
    private static final UUID LOCK_TO_PHONE = UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17");
    /**
     * Standard Bluetooth Client Characteristic Configuration Descriptor (0x2902); writing it tells
     * the lock to send notifications or indications.
     */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Logger log = LoggerFactory.getLogger(JustinBleService.class);
    /**
     * Returned from onBind so callers in the app get this service object through getService.
     */
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;

    public class LocalBinder extends Binder {
        public JustinBleService getService() {
            return JustinBleService.this;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Discovery starts right away because getSupportedGattServices only returns services
            // once they are discovered. A disconnect is broadcast but does not close gatt.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery is only logged, so no broadcast reaches anyone waiting for the
            // services.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                log.warn("Service discovery failed: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // Failed reads send no broadcast at all.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_AVAILABLE, ch.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            broadcast(ACTION_DATA_AVAILABLE, ch.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // Sent whatever the status is, so a receiver cannot tell a failed write from a good
            // one.
            broadcast(ACTION_DATA_WRITE_FINISHED, null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Also sent regardless of status.
            broadcast(ACTION_GATT_WROTE_DESCRIPTOR, null);
        }
    };

    private void broadcast(String action, byte[] value) {
        Intent intent = new Intent(action);
        // Limiting the intent to this package keeps the lock data from reaching other apps.
        intent.setPackage(getPackageName());
        if (value != null) {
            intent.putExtra(EXTRA_DATA, ByteUtils.bytesToHex(value));
        }
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing here releases the connection once the last client unbinds.
        close();
        return super.onUnbind(intent);
    }

    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing manager or adapter makes initialize return false; connect then refuses because
        // adapter stays null.
        adapter = manager == null ? null : manager.getAdapter();
        return adapter != null;
    }

    public boolean connect(String address) {
        if (adapter == null || address == null) {
            return false;
        }
        BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which is
            // reported as false.
            device = adapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            return false;
        }
        // Any earlier connection is closed first, so the field only ever holds the newest one.
        close();
        // autoConnect false makes a direct attempt instead of waiting for the device to appear. A
        // non-null result only means the attempt started; success comes as ACTION_GATT_CONNECTED.
        gatt = device.connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) {
            // Keeps the gatt object; only close releases it.
            gatt.disconnect();
        }
    }

    public void close() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
    }

    /** The lock service only (the generic GAP/GATT services are left out). */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before connect or after close, unlike the empty list returned when no service holds
        // the lock characteristic.
        if (gatt == null) {
            return null;
        }
        List<BluetoothGattService> result = new ArrayList<>();
        for (BluetoothGattService s : gatt.getServices()) {
            if (s.getCharacteristic(LOCK_TO_PHONE) != null) {
                result.add(s);
            }
        }
        return result;
    }

    public List<BluetoothGattService> getGattServices() {
        return getSupportedGattServices();
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic ch) {
        // True only means the read was queued; the value arrives as ACTION_DATA_AVAILABLE.
        return gatt != null && ch != null && gatt.readCharacteristic(ch);
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic ch) {
        // The caller sets the value on the characteristic beforehand; completion arrives as
        // ACTION_DATA_WRITE_FINISHED.
        return gatt != null && ch != null && gatt.writeCharacteristic(ch);
    }

    public boolean setCharacteristicNotification(BluetoothGattCharacteristic ch, boolean enabled) {
        return writeCccd(ch, enabled, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public boolean setCharacteristicIndication(BluetoothGattCharacteristic ch, boolean enabled) {
        return writeCccd(ch, enabled, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    private boolean writeCccd(BluetoothGattCharacteristic ch, boolean enabled, byte[] value) {
        // Local notification delivery must be switched on first; the descriptor write then asks
        // the lock to start sending.
        if (gatt == null || ch == null || !gatt.setCharacteristicNotification(ch, enabled)) {
            return false;
        }
        BluetoothGattDescriptor d = ch.getDescriptor(CCCD);
        if (d == null) {
            return false;
        }
        // Disabling writes the same disable value for notifications and indications.
        d.setValue(enabled ? value : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        // Completion is reported as ACTION_GATT_WROTE_DESCRIPTOR.
        return gatt.writeDescriptor(d);
    }
}
