/*
 * Runs a BLE challenge-response authentication over a single GATT service as a chain of states:
 * enable indications, write the IDD record, encrypt the nonce the peripheral returns with the ID_2
 * record's value, then report the peripheral's status and any audit records. start stores the
 * command in the shared state field, re-registers a broadcast receiver and fires the first event.
 * From there, control alternates between state callbacks, which write to the characteristic, and
 * the receiver, which parses GATT broadcasts and fires the next event. The nonce and the final
 * result pass between steps in sessionContext. A disconnect, a bad reply or a missing record sends
 * the machine back to IDLE through abort, which reports an error only if the session was not
 * already idle.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.common.base.Optional;
import androidx.core.content.ContextCompat;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.OpResult;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Authentication session procedure */
public class BleAuthSession extends AbstractBleComponent {

  /**
   * Receives the audit trail on success and each error; abort passes isRunning() as the flag, and
   * the other paths pass false.
   */
  private final AuditTrailListener resultHandler;
  private final Logger log = LoggerFactory.getLogger(BleAuthSession.class);
  /**
   * Built once by initStateMachine; only the transitions declared there are accepted.
   */
  private ServiceHost<SessionContext> stateMachine;
  /**
   * Holds the current state, the nonce taken from the IDD reply and the result built from the
   * final reply; it is reset on every start.
   */
  private SessionContext sessionContext;

  public BleAuthSession(
      Context context,
      JustinBleService bleService,
      AuditTrailListener resultHandler,
      BleConfig config) {
    super(context, bleService, config);
    this.resultHandler = resultHandler;

    // The machine must exist before setupCallbacks registers listeners on it, or that call would
    // dereference a null field.
    initStateMachine();
    setupCallbacks();
    sessionContext = new SessionContext();
  }

  /** Aborts the state machine */
  private void abort() {

    // Both the disconnect broadcast and the disconnect event reach abort, so this check makes only
    // the first call in an active session report error 406.
    if (sessionContext.getState() != ConnectionState.IDLE) {
      sessionContext.setState(ConnectionState.IDLE);
      // Stops further broadcasts from driving the machine once it is back at IDLE.
      unregisterReceiver();
      resultHandler.onError(new JustinException(406), isRunning());
    }
  }

  /** Creates the state machine */
  private void initStateMachine() {
    // A second call keeps the existing machine.
    if (stateMachine != null) {
      return;
    }

    // From IDLE only enableIndication is accepted. Each later state accepts its next step's event
    // or disconnect, and disconnect always leads back to IDLE. The IDD write's ack moves straight
    // to WRITE_SIGNED_RANDOM, whose ack moves to PROCESS_OK. WRITE_SIGNED_RANDOM also accepts
    // unexpectedResponse back to IDLE.
    stateMachine =
        CommandBuilder.from(ConnectionState.IDLE)
            .prepare(
                CommandBuilder.on(SessionEvent.enableIndication)
                    .to(ConnectionState.ENABLE_INDICATION)
                    .then(
                        CommandBuilder.on(SessionEvent.writeIddAndAt)
                            .to(ConnectionState.WRITE_IDD_AND_AT)
                            .then(
                                CommandBuilder.on(SessionEvent.writeIddAndAtAck)
                                    .to(ConnectionState.WRITE_SIGNED_RANDOM)
                                    .then(
                                        CommandBuilder.on(SessionEvent.writeRandomSignedAck)
                                            .to(ConnectionState.PROCESS_OK)
                                            .then(
                                                CommandBuilder.on(SessionEvent.disconnect)
                                                    .to(ConnectionState.IDLE)),
                                        CommandBuilder.on(SessionEvent.unexpectedResponse)
                                            .to(ConnectionState.IDLE),
                                        CommandBuilder.on(SessionEvent.disconnect)
                                            .to(ConnectionState.IDLE)),
                                CommandBuilder.on(SessionEvent.disconnect)
                                    .to(ConnectionState.IDLE)),
                        CommandBuilder.on(SessionEvent.disconnect).to(ConnectionState.IDLE)))
            .build(new SerialExecutor2());
  }

  /** Register receiver */
  private void registerReceiver() {
    // The receiver object is created once and reused; start unregisters it and registers it again
    // for each session.
    if (receiver == null) {
      receiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              // Check BLE availability
              if (!manager.isBluetoothEnabled()) {
                // With Bluetooth off, every broadcast becomes error 407 and its action is ignored,
                // leaving the state machine unchanged.
                resultHandler.onError(new JustinException(407), false);
              } else {
                final String action = intent.getAction();

                if ("com.oblevex.bluetooth.ACTION_GATT_CONNECTED".equals(action)) {
                  manager.setConnected(true);

                } else if ("com.oblevex.bluetooth.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                  // Marks the session not running and resets the machine; abort reports only if a
                  // step was in progress.
                  log.debug("ACTION_GATT_DISCONNECTED received");
                  manager.setConnected(false);
                  running = false;
                  abort();

                } else if ("com.oblevex.bluetooth.ACTION_GATT_WROTE_DESCRIPTOR"
                    .equals(action)) {
                  log.debug("ACTION_GATT_WROTE_DESCRIPTOR received");
                  // Completion of the descriptor write means indications are on, so the IDD write
                  // step starts here.
                  sessionContext.fire(SessionEvent.writeIddAndAt);

                } else if ("com.oblevex.bluetooth.ACTION_DATA_AVAILABLE"
                    .equals(action)) {
                  // got an Indication
                  String data = intent.getStringExtra("com.oblevex.bluetooth.EXTRA_DATA");
                  log.debug("ACTION_DATA_AVAILABLE: " + data);

                  // The IDD reply must be 34 hex chars starting with "03"; the remaining 32 chars
                  // (16 bytes) become the nonce answered in the next step.
                  if (sessionContext.getState() == ConnectionState.WRITE_IDD_AND_AT) {
                    if (data.length() == 34 && data.substring(0, 2).compareTo("03") == 0) {
                      sessionContext.nonce = data.substring(2);
                      sessionContext.fire(SessionEvent.writeIddAndAtAck);

                    } else {
                      // Any other reply ends the session with an error and frees the manager for
                      // the next command.
                      abort();
                      manager.setBusy(false);
                    }

                  } else if (sessionContext.getState() == ConnectionState.WRITE_SIGNED_RANDOM) {
                    // The nonce is consumed here, so a later reply in this session cannot reuse
                    // it.
                    String nonce = sessionContext.nonce;
                    sessionContext.nonce = null;

                    // Reply format: "05", a one-byte status as two hex chars, then optional TLV
                    // audit data. For example, "0500" followed by TLV hex gives status 0 with the
                    // TLV bytes from index 4.
                    if (data.length() >= 4 && data.substring(0, 2).compareTo("05") == 0) {
                      String statusHex = data.substring(2, 4);
                      Byte status =
                          HexConverter.isHex(statusHex) ? HexConverter.hexToByte(statusHex) : null;

                      // A non-hex status yields null and ends the session below.
                      if (status != null) {

                        List<TlvRecord> audits = new ArrayList<>();
                        byte[] servicesBytes = null;
                        try {
                          // Answer the challenge
                          if (data.length() >= 6) {
                            for (TlvRecord audit : new TlvCodec()
                                .decode(HexConverter.hexToBytes(data.substring(4)))) {
                              // A record is kept only if its tag is 1, its length is 16 and the
                              // nonce has at least 26 hex chars. It is paired with a tag-2 record
                              // of the first 13 nonce bytes (26 chars of a 32-char nonce). Each
                              // further match adds another pair, and the whole list is encoded
                              // again.
                              if (audit.getTag() == 0x01
                                  && nonce.length() >= 26
                                  && audit.getLength() == 16) {
                                TlvRecord challenge =
                                    new TlvRecord(
                                        2L, HexConverter.hexToBytes(nonce.substring(0, 26)));
                                audits.add(audit);
                                audits.add(challenge);
                                servicesBytes = new TlvCodec().encodeAll(audits);
                              }
                            }
                          }
                        } catch (Exception e) {
                          // Decode failures are only logged. The result keeps whatever was encoded
                          // before the failure, or only the status.
                          log.error("Error parsing audits: " + e.getLocalizedMessage());
                        }
                        // The result is the status byte followed by the encoded pairs, or the
                        // status byte alone when nothing matched. For example, status 0x00 with no
                        // audits gives {0x00}.
                        sessionContext.result =
                            new ServiceList(
                                servicesBytes == null
                                    ? new byte[] {status.byteValue()}
                                    : ByteUtils.prependByte(
                                        status.byteValue(), servicesBytes));
                        // Entering PROCESS_OK runs the callback that reports this result.
                        sessionContext.fire(SessionEvent.writeRandomSignedAck);
                      } else {
                        abort();
                        manager.setBusy(false);
                      }
                    } else {
                      // A reply shorter than four chars, or one not starting with "05", ends the
                      // session.
                      abort();
                      manager.setBusy(false);
                    }
                  }
                } else if ("com.oblevex.bluetooth.ACTION_DATA_WRITE_FINISHED"
                    .equals(action)) {
                  // A finished write only clears running; the machine waits for the matching
                  // indication before it advances.
                  running = false;
                  log.debug("ACTION_DATA_WRITE_FINISHED");
                }
              }
            }
          };
    }
    IntentFilter intentFilter = BleVersions.createIntentFilter();
    // Registered as not exported, so broadcasts from other apps do not reach this receiver.
    ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
  }

  /** Setup state callbacks */
  private void setupCallbacks() {

    // Each callback runs on entry to its state. The writing callbacks only start the write, and
    // the receiver advances the machine when the peripheral answers.
    stateMachine
        .onState(
            ConnectionState.ENABLE_INDICATION,
            new ResponseListener<SessionContext>() {
              @Override
              @TargetApi(18)
              public void onResponse(SessionContext args) {
                log.debug(String.format("CALLBACK RANDOM NONCE READ: %s", args.nonce));

                // Exactly one GATT service is expected; a null list, an empty list or several
                // services all lead to disconnect.
                Optional<List<BluetoothGattService>> optionalServices =
                        Optional.fromNullable(bleService.getSupportedGattServices());
                // Activate the indications for receiving data indications
                if (optionalServices.isPresent()
                        && optionalServices.get().size() == 1) {

                  BluetoothGattService service = optionalServices.get().get(0);
                  BluetoothGattCharacteristic characteristic =
                      service.getCharacteristic(
                          UUID.fromString("B6E60002-E2E3-BC82-4C72-929D0D29CA17"));

                  // The descriptor-written broadcast handled by the receiver is what moves the
                  // session on to the IDD write.
                  if (!bleService.setCharacteristicIndication(characteristic, true)) {
                    log.debug("Impossible to enable indications, disconnecting...");
                    args.fire(SessionEvent.disconnect);
                  } else {
                    log.debug("NOTIFICATION SUCCESSFULLY ENABLED");
                  }
                } else {
                  log.debug("GATT services not found, disconnecting...");
                  args.fire(SessionEvent.disconnect);
                }
              }
            })
        .onState(
            ConnectionState.WRITE_IDD_AND_AT,
            new ResponseListener<SessionContext>() {
              @Override
              @TargetApi(18)
              public void onResponse(SessionContext args) {

                Optional<List<BluetoothGattService>> optionalServices =
                        Optional.fromNullable(bleService.getSupportedGattServices());
                // The IDD record comes from the command passed to start; without it the session
                // disconnects.
                TagRecord idd = state.getRecord(new TagKey(TagKey.TLV_IDD));
                if (optionalServices.isPresent()
                    && optionalServices.get().size() == 1
                    && idd != null) {
                  // write IDD and AT
                  BluetoothGattService service = optionalServices.get().get(0);
                  BluetoothGattCharacteristic characteristic =
                      service.getCharacteristic(
                          UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));
                  // The payload is 0x02 followed by the IDD bytes.
                  characteristic.setValue(
                      ByteUtils.prependByte(HexConverter.hexToByte("02"), idd.getValue()));

                  if (!bleService.writeCharacteristic(characteristic)) {
                    args.fire(SessionEvent.disconnect);
                  }
                  log.debug("WROTE IDD AND AT: " + args.getState().name());
                } else {
                  args.fire(SessionEvent.disconnect);
                }
              }
            })
        .onState(
            ConnectionState.READ_RANDOM_NONCE,
            new ResponseListener<SessionContext>() {
              @Override
              public void onResponse(SessionContext args) throws ProtocolException {
                // Passes straight on to writeRandomSigned; a ProtocolException from fireChecked
                // propagates to the caller.
                args.fireChecked(SessionEvent.writeRandomSigned);
              }
            })
        .onState(
            ConnectionState.WRITE_SIGNED_RANDOM,
            new ResponseListener<SessionContext>() {
              @Override
              @TargetApi(18)
              public void onResponse(SessionContext args) {
                log.debug("NOTIFICATION WROTE CALLBACK RECEIVED");

                Optional<List<BluetoothGattService>> optionalServices =
                        Optional.fromNullable(bleService.getSupportedGattServices());
                if (optionalServices.isPresent()
                    && optionalServices.get().size() == 1) {

                  // write signed random
                  BluetoothGattService service = optionalServices.get().get(0);
                  BluetoothGattCharacteristic characteristic =
                      service.getCharacteristic(
                          UUID.fromString("B6E60003-E2E3-BC82-4C72-929D0D29CA17"));

                  TagKey key = new TagKey(TagKey.ID_2);
                  // The ID_2 record's value is passed as the key; without it the session
                  // disconnects before any write.
                  TagRecord tagId2 = state.getRecord(key);
                  if (tagId2 == null) {
                    args.fire(SessionEvent.disconnect);
                    return;
                  }

                  byte[] tagId2Value = tagId2.getValue();

                  // The nonce checked on receipt is 32 hex chars, so this gives 16 bytes, one AES
                  // block, which needs no padding.
                  byte[] randomBytes = HexConverter.hexToBytes(args.nonce);

                  byte[] encryptedRandom =
                      CryptoUtils.encryptAesNoPadding(
                          randomBytes, tagId2Value, CryptoUtils.defaultIv(), CryptoUtils.BlockMode.CBC);

                  // The payload is 0x04 followed by the encrypted nonce.
                  characteristic.setValue(
                      ByteUtils.prependByte(HexConverter.hexToByte("04"), encryptedRandom));

                  if (!bleService.writeCharacteristic(characteristic)) {
                    args.fire(SessionEvent.disconnect);
                  }
                  log.debug("ENCRYPTED RANDOM WROTE");
                } else {
                  args.fire(SessionEvent.disconnect);
                }
              }
            })
        .onState(
            ConnectionState.PROCESS_OK,
            new ResponseListener<SessionContext>() {
              @Override
              public void onResponse(SessionContext args) {
                log.debug("ENTER PROCESS_OK");

                // A status in the accepted or rejected group goes to onAuditTrail. Status 1 maps
                // to error 414, status 5 to error 402, and any other status to error 400.
                OpResult.Group group = OpResult.getGroup(args.result.getStatus());
                if (group == OpResult.Group.ACCEPTED || group == OpResult.Group.REJECTED) {
                  resultHandler.onAuditTrail(args.result);
                } else {
                  switch (args.result.getStatus()) {
                    case 1:
                      resultHandler.onError(new JustinException(414), false);
                      break;
                    case 5:
                      resultHandler.onError(new JustinException(402), false);
                      break;
                    default:
                      resultHandler.onError(new JustinException(400), false);
                      break;
                  }
                }
                // Cleanup sets IDLE directly instead of firing disconnect, so abort is not called
                // and no second error is reported; clearing state keeps the command from being
                // reused.
                unregisterReceiver();
                manager.setBusy(false);
                sessionContext.setState(ConnectionState.IDLE);
                state = null;
              }
            })
        .onEvent(
            SessionEvent.disconnect,
            new ResponseListener<SessionContext>() {
              @Override
              public void onResponse(SessionContext args) {
                // Any disconnect event reports through abort and drops the command.
                abort();
                state = null;
              }
            });
  }

  /** Run a command of this session */
  @Override
  public void start(ProtocolMessage command) {
    // The command supplies the IDD and ID_2 records that the callbacks read.
    state = command;

    running = true;

    // Unregistering first lets repeated starts reuse the one receiver object.
    unregisterReceiver();
    registerReceiver();

    // The context is cleared and set to IDLE before the machine starts, so that IDLE accepts the
    // first event, enableIndication.
    sessionContext.reset();
    sessionContext.setState(ConnectionState.IDLE);

    stateMachine.start(true, sessionContext);
    sessionContext.fire(SessionEvent.enableIndication);
  }

  /** Stops the current session */
  @Override
  public void stop() {
    super.stop();
    // Forcing IDLE means a later abort reports nothing, and the next start begins from a clean
    // state.
    sessionContext.setState(ConnectionState.IDLE);
  }
}
