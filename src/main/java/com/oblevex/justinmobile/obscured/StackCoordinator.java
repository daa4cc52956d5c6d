/*
 * Drives one lock exchange over GATT. start creates a Stack0100Layer, re-registers a broadcast
 * receiver for the BLE service's intents and enables notifications on the first supported service.
 * Each hex string from ACTION_DATA_AVAILABLE is run through the stack, and the reply is written
 * back to that service. A disconnect, a stop or any processing error calls reset, which drops the
 * stack and receiver, reports the outcome through handleStatusResponse and clears the manager's
 * connected and active flags. The outcome is read by sending a TagKey ID_11 request through state
 * and parsing the payload as a ServiceList.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Pair;

import com.google.common.base.Optional;
import androidx.core.content.ContextCompat;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.List;
import java.util.UUID;

public class StackCoordinator extends AbstractBleComponent implements DeviceLink, BleGattConnection {

    private final Logger logger = LoggerFactory.getLogger(StackCoordinator.class);

    private final AuditTrailListener resultCallback;

    /**
     * Non-null only between start and reset; data arriving without it is treated as an
     * unrecoverable 413 error.
     */
    private Stack0100Layer stackEngine;

    public StackCoordinator(Context context,
                            JustinBleService bleService,
                            AuditTrailListener resultCallback,
                            BleConfig config) {
        super(context, bleService, config);
        this.resultCallback = resultCallback;
    }

    /**
     * Catches every exception itself and records a code: 413 for stack errors and anything
     * unclassified, 412 for an unknown stack version, 402 for an invalid key. It then ends the
     * exchange with reset.
     */
    private void handleReceivedData(String receivedData) {
        try {
            if (stackEngine == null) {
                throw new StackException("StackCoordinator error: NO stack initialized");
            }
            if (!HexUtils.isHex(receivedData)) {
                throw new StackException("StackCoordinator error: Received non-hex data!");
            }
            byte[] responsePayload = stackEngine.process(HexUtils.toBytes(receivedData));

            Optional<List<BluetoothGattService>> services =
                    Optional.fromNullable(bleService.getSupportedGattServices());
            // Only the first service is used; an empty or null list falls to the generic catch and
            // ends as 413.
            if (services.isPresent() && services.get().size() >= 1) {
                BluetoothGattService gattService = services.get().get(0);
                // getCharacteristic returns null when the service lacks that characteristic, which
                // here also ends in the generic 413 path.
                BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(
                        UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
                characteristic.setValue(responsePayload);
                boolean writeOk = bleService.writeCharacteristic(characteristic);
                if (!writeOk) {
                    throw new StackException("StackCoordinator error: Couldn't write Bluetooth Low Energy characteristic");
                }
            } else {
                throw new Exception("Gatt service not found");
            }
        } catch (StackException e) {
            logger.error("Unrecoverable stack error: " + e.getLocalizedMessage());
            setErrorCode(413);
            reset();
        } catch (UnknownStackVersionException e) {
            logger.error("Unknown stack version identified");
            setErrorCode(412);
            reset();
        } catch (InvalidKeyException e) {
            logger.error("Invalid key: " + e.getLocalizedMessage());
            setErrorCode(402);
            reset();
        } catch (Exception e) {
            logger.error("Unknown Bluetooth Low Energy error");
            setErrorCode(413);
            reset();
        }
    }

    /**
     * Does nothing when no services are available, with no error reported.
     */
    private void enableNotifications() {
        Optional<List<BluetoothGattService>> services =
                Optional.fromNullable(bleService
                        .getSupportedGattServices());
        if (services.isPresent() && services.get().size() >= 1) {
            BluetoothGattService gattService = services.get().get(0);

            BluetoothGattCharacteristic characteristic =
                    gattService.getCharacteristic(
                            UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
            bleService.setCharacteristicNotification(characteristic, true);
        }
    }

    /**
     * The result is reported before the manager flags are cleared.
     */
    private void reset() {
        stackEngine = null;
        unregisterReceiver();
        handleStatusResponse();
        manager.setConnected(false);
        manager.setActive(false);
    }

    /**
     * Starts at 400 and is not reset by start, so a code set in one exchange is still reported by
     * a later one on this instance when that exchange's status is missing.
     */
    private int errorCode = 400;

    private void registerReceiver() {
        // Created once and reused across starts; registered as not exported, so only broadcasts
        // from this app arrive.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // While the manager is inactive, every broadcast reports a non-retryable 407
                    // and is otherwise ignored.
                    if (!manager.isActive()) {
                        resultCallback.onError(new JustinException(407), false);
                        return;
                    }

                    final String action = intent.getAction();
                    if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
                        logger.debug("ACTION_GATT_CONNECTED received");
                        manager.setConnected(true);
                    } else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED".equals(action)) {
                        logger.debug("ACTION_GATT_DISCONNECTED received");
                        reset();
                    } else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR".equals(action)) {
                        logger.debug("ACTION_GATT_WROTE_DESCRIPTOR received");
                    } else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE".equals(action)) {
                        String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                        logger.debug("ACTION_DATA_AVAILABLE: " + data);
                        handleReceivedData(data);
                    } else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED".equals(action)) {
                        logger.debug("ACTION_DATA_WRITE_FINISHED");
                        // Marks the write as finished; start sets this back to true.
                        running = false;
                    }
                }
            };
        }

        IntentFilter intentFilter = BleVersions.createIntentFilter();
        ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    public void start(ProtocolMessage state) {
        this.state = state;
        running = true;
        stackEngine = new Stack0100Layer(this, this);
        // Unregistering first keeps a repeated start from registering the same receiver twice.
        unregisterReceiver();
        registerReceiver();
        enableNotifications();
    }

    @Override
    public void stop() {
        super.stop();
        // Guarded by the active flag, which reset clears, so stopping after a reset does not
        // report a second result.
        if (manager.isActive()) {
            reset();
        }
    }

    /**
     * ACCEPTED or REJECTED status groups go to onAuditTrail. Other statuses map 1 to 414, 5 to 402
     * and the rest to 400, none retryable. With no status the stored errorCode is reported, for
     * example 412 after a version error, retryable when isRunning() is true.
     */
    public void handleStatusResponse() {
        byte[] responsePayload = state.send(new TagKey(TagKey.ID_11)).getPayload();
        ServiceList auditTrail = new ServiceList(responsePayload);

        if (auditTrail.getStatus() != null) {
            OpResult.Group group = OpResult.getGroup(
                    auditTrail.getStatus());
            if (group == OpResult.Group.ACCEPTED || group == OpResult.Group.REJECTED) {
                resultCallback.onAuditTrail(auditTrail);
            } else {
                switch (auditTrail.getStatus()) {
                    case 1:
                        resultCallback.onError(new JustinException(414), false);
                        break;
                    case 5:
                        resultCallback.onError(new JustinException(402), false);
                        break;
                    default:
                        resultCallback.onError(new JustinException(400), false);
                        break;
                }
            }
        } else {
            resultCallback.onError(new JustinException(errorCode), isRunning());
        }
    }

    @Override
    public ProtocolMessage getStatus() {
        return state;
    }

    @Override
    public Pair<ProtocolMessage, Boolean> connect(String address) {
        // Always throws, whatever the address.
        throw new UnsupportedOperationException("This version only supports non rw keys");
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
