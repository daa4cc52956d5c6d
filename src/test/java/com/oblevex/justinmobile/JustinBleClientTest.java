/*
 * Runs BleClient.openDoor end to end against Robolectric's Bluetooth shadows and a JustinBleLock.
 * The test grants permissions, enables the adapter, binds JustinBleService and starts openDoor. It
 * then feeds a fabricated advertisement to every registered scan callback. Once the client has
 * opened a GATT connection, the lock supplies the service, the notification and a callback
 * wrapper, and the connection is reported. The listener must see onConnected first and then an
 * AuditTrailRecord with result code 2.
 */
package com.oblevex.justinmobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.oblevex.justinmobile.obscured.AuditTrailRecord;
import com.oblevex.justinmobile.obscured.HexUtils;
import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.sdk.ble.BleClient;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.callbacks.ConnectedListener;
import com.oblevex.justinmobile.sdk.callbacks.ConnectionListener;
import com.oblevex.justinmobile.sdk.callbacks.OpenedListener;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lock.JustinBleLock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JustinBleClientTest {

    /**
     * One interface over the three listener types, so a single anonymous object receives failure,
     * connected and opened calls.
     */
    interface Listener extends ConnectionListener, ConnectedListener, OpenedListener { }

    @Test
    public void openDoorScansConnectsAndOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        JustinBleService service = Robolectric.setupService(JustinBleService.class);
        // Binding to JustinBleService from the app hands back this service's own binder, so the
        // client talks to the instance set up above.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JustinBleService.class), service.onBind(null));

        // Events are kept in arrival order: a JustinException, the string connected, or the
        // AuditTrailRecord.
        final List<Object> events = new ArrayList<>();
        BleClient.create(app).openDoor(new ProtocolMessage(JustinKeyCodecTest.KEY), new Listener() {
            @Override public void onFailure(JustinException e) { events.add(e); }
            @Override public void onConnected() { events.add("connected"); }
            @Override public void onOpened(AuditTrailRecord record) { events.add(record); }
        });
        // Runs openDoor's queued main-looper work before the scan callbacks are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // The lock advertises the BLUEnet frame: 99 01, flags 1, status linked
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:66");
        byte[] advert = HexUtils.hexToBytes("06FF9901010002");
        // ScanRecord.parseFromBytes is not public API, so it is reached by reflection.
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, advert);
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            // Every scan callback registered with the scanner gets the same result, at RSSI -40.
            cb.onScanResult(1, new ScanResult(device, record, -40, 0));
        }
        // Advances the main looper by 600 ms so work the client posted with a delay up to then
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        JustinBleLock lock = new JustinBleLock(HexUtils.hexToBytes(JustinKeyCodecTest.KN),
                HexUtils.hexToBytes("11223344"), "0100");
        // The last GATT opened on this device is the most recent connection the client made.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(lock.getService());
        shadow.allowCharacteristicNotification(lock.getIndicationCharacteristic());
        // The lock wraps the existing GATT callback, so its replies reach the client through it.
        shadow.setGattCallback(lock.attach(shadow.getGattCallback()));
        shadow.notifyConnection(device.getAddress());
        // Up to 20 idle passes, stopping once two events have arrived.
        for (int i = 0; i < 20 && events.size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("connected", events.get(0));
        assertEquals(2, ((AuditTrailRecord) events.get(1)).resultCode());
    }
}
