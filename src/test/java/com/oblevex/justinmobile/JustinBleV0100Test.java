package com.oblevex.justinmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.oblevex.justinmobile.obscured.AuditTrailListener;
import com.oblevex.justinmobile.obscured.DeviceInfo;
import com.oblevex.justinmobile.obscured.GattStateHandler;
import com.oblevex.justinmobile.obscured.HexUtils;
import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.obscured.ServiceList;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

import lock.JustinBleLock;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JustinBleV0100Test {

    final List<Object> results = new ArrayList<>();

    private int open(String lockKn) throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        JustinBleService service = Robolectric.setupService(JustinBleService.class);
        assertTrue(service.initialize());
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");

        GattStateHandler handler = new GattStateHandler(app, service, new DeviceInfo(device, -40, null));
        handler.onScanResult(new ProtocolMessage(JustinKeyCodecTest.KEY), 3, new AuditTrailListener() {
            @Override public void onAuditTrail(ServiceList serviceList) { results.add(serviceList); }
            @Override public void onError(JustinException exception, boolean fatal) { results.add(exception); }
        });

        JustinBleLock lock = new JustinBleLock(HexUtils.hexToBytes(lockKn), HexUtils.hexToBytes("11223344"), "0100");
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(lock.getService());
        shadow.allowCharacteristicNotification(lock.getIndicationCharacteristic());
        shadow.setGattCallback(lock.attach(shadow.getGattCallback()));
        shadow.notifyConnection(device.getAddress());
        for (int i = 0; i < 20 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return lock.decided;
    }

    @Test
    public void v0100ChallengeAccepted() throws Exception {
        assertEquals(2, open(JustinKeyCodecTest.KN));
        ServiceList result = (ServiceList) results.get(0);
        assertEquals(OpResult.Group.ACCEPTED, OpResult.getGroup(result.getStatus()));
        assertTrue(result.toRecord().getValue() != null);
    }

    @Test
    public void v0100ChallengeWithWrongKnRejected() throws Exception {
        assertEquals(3, open("FFEEDDCCBBAA99887766554433221100"));
        ServiceList result = (ServiceList) results.get(0);
        assertEquals(OpResult.Group.REJECTED, OpResult.getGroup(result.getStatus()));
    }
}
