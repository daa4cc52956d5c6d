/*
 * Drives the first phase of a connection. It turns GATT broadcasts into session events, reads the
 * protocol version characteristic, and hands the session over to the version-specific component.
 * startFlow builds the transition graph once: IDLE, then CONNECTED_WITH_SERVICES,
 * READ_PROTOCOL_INFO and HANDLE_PROTOCOL_VERSION, with disconnect leading back to IDLE from each
 * of the last three. prepareFlow attaches the state and event handlers, and onBroadcast fires the
 * events. The session, connectionStatus and pendingOperation are shared between the broadcast side
 * and the handlers, and an error reaches the disconnect handler through the session's error field.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.base.Optional;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.List;
import java.util.UUID;

public class GattStateHandler extends MasterDeviceManager {
    private final Logger log3 = LoggerFactory.getLogger(GattStateHandler.class);

    public GattStateHandler(Context context, JustinBleService service, DeviceInfo selectedDevice) {
        super(context, service, selectedDevice);
    }

    @Override
    protected void onBroadcast(Intent intent) {
        final String action = intent.getAction();
        if (action == null) {
            return;
        }

        log3.info("Action: " + action + " State: " + session.getState());

        switch (action) {
            case "com.oblevex.bluetooth.ACTION_GATT_CONNECTED":
                // A connect broadcast clears every callback and message pending on timeoutHandler.
                timeoutHandler.removeCallbacksAndMessages(null);
                connectionStatus.setConnected(true);
                break;
            case "com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED":
                connectionStatus.setConnected(false);

                // A disconnect while already IDLE is ignored. Otherwise error 406 is recorded
                // before disconnect fires, so the disconnect handler can decide whether to notify
                // the client.
                if (session.getState() != ConnectionState.IDLE) {
                    log3.info("ACTION_GATT_DISCONNECTED received");
                    ((BaseResponse)session).error = new JustinException(406);
                    session.fire(SessionEvent.disconnect);
                }

                break;
            case "com.oblevex.bluetooth.ACTION_GATT_SERVICES_DISCOVERED":
                // Discovered services advance the flow only when connectionStatus is both running
                // and connected; otherwise the event is only logged and the state does not change.
                if (connectionStatus.isRunning() && connectionStatus.isConnected()) {
                    log3.info(
                        "Triggering connectedWithServices when: " + session.getState().name());
                    session.fire(SessionEvent.connectedWithServices);
                } else {
                    log3.warn(String.format("Triggered connectedWithServices when running: %s and connected: %s", connectionStatus.isRunning(), connectionStatus.isConnected()));
                }
                break;
            case "com.oblevex.bluetooth.ACTION_DATA_AVAILABLE":
                final String dataStr = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                log3.info("Received data: " + dataStr + " " + GattStateHandler.class.getName());
                // Incoming data is interpreted only while the flow waits for the protocol info
                // read; in any other state it is logged and dropped.
                if (session.getState() == ConnectionState.READ_PROTOCOL_INFO) {
                    // The expected reply is six characters: a two-character opcode followed by
                    // four version characters. Any other length fires unexpectedResponse, and a
                    // six-character reply whose opcode is not "01" fires nothing.
                    if (dataStr.length() == 6) {
                        final String opCode = dataStr.substring(0, 2);
                        final String version = dataStr.substring(2);

                        if (opCode.compareTo("01") == 0) {
                            // The version bytes are reversed before being re-encoded. For example,
                            // reply "010002" gives version "0002", whose bytes 00 02 reverse to 02
                            // 00 and are stored as lockVersion "0200".
                            byte[] vBytes = HexUtils.hexToBytes(version);
                            ByteArrayUtils.reverse(vBytes);
                            session.lockVersion = ByteUtils.bytesToHex(vBytes);

                            log3.info("trigger receivedProtocolInfo");
                            session.fire(SessionEvent.receivedProtocolInfo);
                        }
                    } else {
                        session.fire(SessionEvent.unexpectedResponse);
                    }
                } else {
                    log3.info("New data and not in READ_PROTOCOL_INFO");
                }
                break;
        }
    }

    @Override
    protected void prepareFlow() {
        sessionHost
            .onState(ConnectionState.IDLE, new ResponseListener<MasterSession>() {
                @Override
                public void onResponse(MasterSession session) {}
            })
            .onEvent(SessionEvent.disconnect, new ResponseListener<Task>() {
                @Override
                public void onResponse(Task data) {
                    // The error recorded before disconnect decides the outcome. Code 409 always
                    // notifies the client, 406 notifies only while pendingOperation is running,
                    // and any other code does not notify. With no error recorded, the flow fails
                    // with code 400.
                    if (((BaseResponse) session).error != null) {
                        boolean notifyClient;
                        switch (((BaseResponse) session).error.getErrorCode()) {
                            case 409:
                                notifyClient = true;
                                break;
                             case 406:
                                if (pendingOperation != null && pendingOperation.isRunning()) {
                                    notifyClient = true;
                                } else {
                                    notifyClient = false;
                                }

                                break;
                            default:
                                notifyClient = false;
                                break;
                        }

                        failAndNotify(((BaseResponse) session).error, true, notifyClient);
                    } else {
                        fail(new JustinException(400), true);
                    }
                }
            })
            .onStateInit(ConnectionState.CONNECTING, new ResponseListener<MasterSession>() {
                @Override
                public void onResponse(MasterSession session) {

                }
            })
            .onState(ConnectionState.CONNECTED_WITH_SERVICES, new ResponseListener<MasterSession>() {
                @Override
                public void onResponse(MasterSession session) throws ProtocolException {
                    log3.info("CONNECTED AND GOT SERVICES");
                    // Reaching this state immediately posts readProtocolInfo, which moves the flow
                    // on to the version read.
                    session.post(SessionEvent.readProtocolInfo);
                }
            })
            .onState(ConnectionState.READ_PROTOCOL_INFO, new ResponseListener<MasterSession>() {
                @Override
                public void onResponse(MasterSession session) {
                    log3.info("READ_PROTOCOL_INFO");
                    boolean success = true;
                    Optional<List<BluetoothGattService>> optServices = Optional.fromNullable(
                        service.getGattServices());
                    // Exactly one GATT service must be present; a null list, an empty list or
                    // several services record error 409, which the disconnect handler always
                    // reports to the client.
                    if (optServices.isPresent() && optServices.get().size() == 1) {
                        final BluetoothGattCharacteristic keyMaterial = optServices.get().get(0)
                            .getCharacteristic(UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));
                        // Only the read request is issued here; the value arrives later as an
                        // ACTION_DATA_AVAILABLE broadcast handled in onBroadcast. A false return
                        // fires disconnect without setting an error here.
                        success = service.readCharacteristic(keyMaterial);
                    } else {
                        log3.info("NO_SERVICES_FOUND_ERROR");
                        session.error = new JustinException(409);
                        success = false;
                    }

                    if (!success) {
                        session.fire(SessionEvent.disconnect);
                    } else {
                        log3.info("VERSION INFO SUCCESSFULLY READ");
                    }
                }
            })
            .onState(ConnectionState.HANDLE_PROTOCOL_VERSION, new ResponseListener<MasterSession>() {
                @Override
                public void onResponse(MasterSession session) {
                    log3.info("HANDLE_PROTOCOL_VERSION");
                    boolean hasError;

                    log3.info("lock version: " + GattStateHandler.this.session.lockVersion);
                    // An empty or unsupported version records error 412 and fires disconnect.
                    // unregisterReceiver runs on both paths before the result is acted on.
                    if (TextUtils.isEmpty(GattStateHandler.this.session.lockVersion)
                        || !BleVersions.isSupportedVersion(GattStateHandler.this.session.lockVersion)) {
                        log3.info("Error managing received version");
                        hasError = true;
                    } else {
                        hasError = false;
                    }

                    unregisterReceiver();

                    if (hasError) {
                        session.error = new JustinException(412);
                        log3.warn(session.error.getMessage());
                        session.fire(SessionEvent.disconnect);
                    } else {
                        pendingOperation = BleVersions
                            .createVersionHandler(GattStateHandler.this.session.lockVersion, context, service,
                                masterCallback, connectionStatus);
                        // The null check covers a version that passed the case-insensitive support
                        // check but matches no case-sensitive switch label in
                        // createVersionHandler.
                        if (pendingOperation == null) {
                            session.fire(SessionEvent.disconnect);
                            return;
                        }

                        // pendingOperation is also the field the disconnect handler checks when
                        // deciding whether error 406 reaches the client.
                        pendingOperation.start(recordStore);
                    }
                }
            });
    }

    @Override
    protected void startFlow() {
        // The graph is built only once; later calls keep the existing sessionHost.
        if (sessionHost != null) {
            return;
        }
        // Each chain call sets its children's source state to the parent's target, so disconnect
        // is defined from CONNECTED_WITH_SERVICES, READ_PROTOCOL_INFO and HANDLE_PROTOCOL_VERSION,
        // and leads to IDLE from each. Events run on a SerialExecutor2, which runs tasks one at a
        // time on the calling thread, taking the most recently queued task first.
        sessionHost = CommandBuilder.create(ConnectionState.IDLE)
            .prepare(
                CommandBuilder.newFactory(SessionEvent.connectedWithServices).to(ConnectionState.CONNECTED_WITH_SERVICES)
                    .chain(
                        CommandBuilder.newFactory(SessionEvent.readProtocolInfo).to(ConnectionState.READ_PROTOCOL_INFO)
                            .chain(
                                CommandBuilder.newFactory(SessionEvent.receivedProtocolInfo).to(ConnectionState.HANDLE_PROTOCOL_VERSION)
                                    .chain(
                                        CommandBuilder.newFactory(SessionEvent.disconnect).to(ConnectionState.IDLE)
                                    ),
                                CommandBuilder.newFactory(SessionEvent.disconnect).to(ConnectionState.IDLE)
                            ),
                        CommandBuilder.newFactory(SessionEvent.disconnect).to(ConnectionState.IDLE)
                    )
                )
            .withExecutor(new SerialExecutor2());
    }

}
