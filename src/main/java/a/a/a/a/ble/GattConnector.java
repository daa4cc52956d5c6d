/*
 * Keeps one LE GATT connection to a reader, with a 10-second watchdog. connectDevice opens the
 * connection with the caller's callback, sets priority and PHY, and posts the watchdog on a
 * Handler. disconnectDevice cancels the watchdog, closes the connection, and asks BleController to
 * reset its connection status and start scanning again. The watchdog calls disconnectDevice(true),
 * which also removes the device from DeviceManager, unless BleController reports DISCONNECTED by
 * then. The gatt handle is static, so every caller shares it.
 */
package a.a.a.a.ble;

import access.DeviceManager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import util.AcLogger;

public class GattConnector {
    public String TAG = GattConnector.class.getSimpleName();
    public static GattConnector instance = null;
    public Context context = null;
    public BluetoothDevice device = null;
    public BluetoothGattCallback callback = null;
    public static BluetoothGatt gatt = null;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the instance.
     * cancelTimeout removes everything posted to it.
     */
    public Handler handler = new Handler();

    /**
     * Synchronized, so concurrent first calls create only one connector.
     */
    public static synchronized GattConnector getInstance() {
        if (instance == null) {
            instance = new GattConnector();
        }

        return instance;
    }

    /**
     * Starts an LE connection and arms the 10-second timeout. Exceptions are logged and the
     * connection is torn down, and this instance is still returned, so the return value does not
     * signal success.
     */
    public GattConnector connectDevice(BluetoothDevice device, Context context, BluetoothGattCallback callback) {
        try {
            this.context = context;
            this.device = device;
            this.callback = callback;

            int SDK_INT = Build.VERSION.SDK_INT;

            AcLogger.error(TAG, "try connect " + this.device.getAddress());
            // BLE 장치 연결을 요청한다. 인자는 순서대로 context, auto connection 설정여부, 콜백 함수, transport 이다.
            // transport 를 TRANSPORT_LE 로 주어 LE 방식으로 연결한다.
            gatt = this.device.connectGatt(this.context, false, this.callback, BluetoothDevice.TRANSPORT_LE);

            // High connection priority on Android O and later, balanced below it.
            if(SDK_INT >= Build.VERSION_CODES.O){
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
            }else{
                gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
            }

            if (SDK_INT >= Build.VERSION_CODES.O) {
                // Asks for the LE 1M PHY for both transmit and receive, on Android O and later
                // only.
                gatt.setPreferredPhy(BluetoothDevice.PHY_LE_1M_MASK, BluetoothDevice.PHY_LE_1M_MASK, BluetoothDevice.PHY_OPTION_NO_PREFERRED);
            }

            // The watchdog is armed only if every step above succeeded. On an exception,
            // disconnectDevice(false) runs instead, keeping the DeviceManager entry and restarting
            // the scan.
            startTimeout();
        } catch(Exception ex) {
            AcLogger.error(TAG, "connectDevice: " + ex.getMessage());
            ex.printStackTrace();
            disconnectDevice(false);
        }

        return this;
    }

    public BluetoothGatt getGatt() {
        return this.gatt;
    }

    /**
     * Always resets BleController's status and restarts scanning, even when no connection is open.
     * Only a true argument removes the device, keyed by its address, from DeviceManager.
     */
    public void disconnectDevice(boolean shouldRemoveAcDevice) {

        try {

            // Cancelled first so that a pending watchdog cannot run disconnectDevice a second
            // time.
            cancelTimeout();

            if(gatt != null) {
                AcLogger.error(TAG, "Try disconnect this device mBlueGatt is not null");
                if (shouldRemoveAcDevice) {
                    DeviceManager.getInstance().removeDevice(gatt.getDevice().getAddress());
                }

                // BLE 장치와의 연결을 해체한다.

                gatt.close();
            }
            // Cleared even when it was already null, so getGatt reports no connection from here
            // on.
            gatt = null;
            BleController.getInstance().resetConnectionStatus();
            BleController.getInstance().startScan();
        } catch (Exception ex){
            AcLogger.error(TAG, "disconnectDevice: " + ex.getMessage());
            ex.printStackTrace();
        }

    }

    /**
     * Posts a one-shot check 10000 ms ahead. Each call adds another post, and cancelTimeout clears
     * them all at once.
     */
    public void startTimeout() {
        try {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Any status other than DISCONNECTED after 10 s counts as a stalled
                    // connection. The connection is then torn down and the device entry removed.
                    if(BleController.getInstance().getConnectionStatus() != BleController.ConnectionStatus.DISCONNECTED) {
                        AcLogger.error(TAG, "Btimeout after 10sec not disconnect ble Status: " + BleController.getInstance().getConnectionStatus().toString());
                        try {
                            AcLogger.toFile(TAG, "ble timeout point after connected. ble Status: " + BleController.getInstance().getConnectionStatus().toString());
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        disconnectDevice(true);
                    }
                }
            }, 10000);

        } catch (Exception ex) {
            AcLogger.warn(TAG, "startRegisterTimeout: " + ex.getMessage());
            ex.printStackTrace();
        }
    }


    public void cancelTimeout() {
        try {
            AcLogger.warn(TAG, "Btimeout cancel");
            // A null token removes every callback and message posted to this handler, not only the
            // watchdog.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception ex) {
            AcLogger.warn(TAG, "Btimeout error: " + ex.getMessage());
            ex.printStackTrace();
        }
    }


}
