/*
 * Drives one BLE connection attempt for a device. onScanResult stores the message and the result
 * listener, lets the subclass run startFlow and then prepareFlow, starts the session host, arms a
 * connection timeout, asks the BLE service to connect, and registers a broadcast receiver whose
 * intents the subclass handles in onBroadcast. Failures go through failAndNotify, which tears down
 * the receiver and the session and then reports through masterCallback. onStart cancels everything
 * and resets state.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.oblevex.justinmobile.obscured.ProtocolMessage;
import androidx.core.content.ContextCompat;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public abstract class MasterDeviceManager implements ScanListener {

    /**
     * Time to wait for the connection before failing with a timeout.
     */
    private final int timeoutMillis = 3000;

    /**
     * Logger.
     */
    private final Logger log = LoggerFactory.getLogger(MasterDeviceManager.class);

    private AuditTrailListener callback;

    /**
     * Reports at most once per attempt: whichever of success, error or timeout arrives first
     * clears the running flag, so any later call finds it false and is dropped.
     */
    final AuditTrailListener masterCallback = new AuditTrailListener() {
        @Override
        public void onAuditTrail(ServiceList auditTrail) {
            if (connectionStatus.isRunning()) {
                connectionStatus.setRunning(false);
                // Cancels the pending timeout so it cannot produce a second report after success.
                timeoutHandler.removeCallbacksAndMessages(null);
                if (callback != null) {
                    callback.onAuditTrail(auditTrail);
                }
            }
        }

        @Override
        public void onError(JustinException error, boolean notify) {
            if (connectionStatus.isRunning()) {
                connectionStatus.setRunning(false);
                // Null when an error arrives before onScanResult has created the handler, as on
                // the null-service path of the first attempt.
                if (timeoutHandler != null) {
                    timeoutHandler.removeCallbacksAndMessages(null);
                }
                if (callback != null) {
                    callback.onError(error, notify);
                }
            }
        }
    };

    /**
     * Application context.
     */
    Context context;

    /**
     * Current connection initial connection state {@code running}. If {@code false} the manager
     * have finished or is not running yet.
     */
    BleConfig connectionStatus;

    /**
     * Ble service used for the connection.
     */
    JustinBleService service;
    private DeviceInfo config;
    AbstractBleComponent pendingOperation;
    ProtocolMessage recordStore;

    ServiceHost<MasterSession> sessionHost;
    MasterSession session;

    private BroadcastReceiver receiver;

    Handler timeoutHandler;

    public MasterDeviceManager(Context context, JustinBleService service, DeviceInfo config) {
        this.context = context;
        this.service = service;
        this.connectionStatus = new BleConfig();
        this.config = config;
        this.session = new MasterSession();
    }

    @Override
    public void onStart() {
        log.debug("Canceling MasterDeviceManager processes...");

        //Reset states
        connectionStatus.setRunning(false);
        connectionStatus.setConnected(false);

        //Release resources
        unregisterReceiver();
        // Dropping the callback means no report reaches the old listener after cancellation.
        callback = null;
        recordStore = null;
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        disconnectGatt();

        //Reset session and pending operation
        if (session != null) {
            session.setEventHolder(ConnectionState.IDLE);
        }
        if (pendingOperation != null) {
            pendingOperation.stop();
        }

        log.debug("MasterDeviceManager processes cancelled");
    }

    @Override
    public void onDevice(DeviceInfo config) {
        this.config = config;
    }

    @Override
    public void onScanResult(ProtocolMessage message, int advertVersion, AuditTrailListener callback) {
        // Marks the attempt running so that masterCallback accepts its first outcome; the timeout
        // fails the attempt unless connected has become true by the time it fires.
        connectionStatus.setRunning(true);
        connectionStatus.setConnected(false);

        this.recordStore = message;
        this.callback = callback;
        pendingOperation = null;

        if (service == null) {
            JustinException exception = new JustinException(500);
            // Fails with code 500 without disconnecting, since there is no service to disconnect.
            failAndNotify(exception, false, false);
            return;
        }

        log.debug("Starting flow version ");
        // startFlow runs before prepareFlow, and both run before the session host starts.
        startFlow();
        prepareFlow();


        session.reset();
        session.setEventHolder(ConnectionState.IDLE);
        // sessionHost is never assigned in this class, so it must be set before this line runs.
        sessionHost.start(true, session);

        //Set timeout timer
        timeoutHandler = new Handler(context.getMainLooper());
        // After 3000 ms on the main looper, fails with code 400, disconnects and passes true as
        // the notify flag, unless connected is true by then; masterCallback removes this runnable
        // once an earlier outcome is reported.
        timeoutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log.debug("FIRED timeout de " + timeoutMillis);
                //Run on ui thread
                boolean fail = !connectionStatus.isConnected();
                if (fail) {
                    log.debug("Not connected yet after " + timeoutMillis + " ms");
                    failAndNotify(new JustinException(400), true, true);
                }
            }
        }, timeoutMillis);


        // The short-circuit order calls connect only when a config with an address exists. A
        // missing config or address, or a false result from connect, fails with code 400 and
        // disconnects, unless session.check accepts a disconnect event, in which case setup
        // continues.
        if (config == null || config.getAddress() == null || !service.connect(config.getAddress())) {
            if (!session.check(SessionEvent.disconnect)) {
                failAndDisconnect(new JustinException(400));
                return;
            }
        }

        //Register broadcast listener.
        unregisterReceiver();
        // Any receiver left from an earlier attempt was removed just above, so only one is
        // registered at a time.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBroadcast(intent);
            }
        };
        // Not exported, so broadcasts from other apps do not reach onBroadcast.
        ContextCompat.registerReceiver(this.context, this.receiver, BleVersions.createIntentFilter(), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Run any preparation required by the current flow, after {@link #startFlow()}.
     */
    protected abstract void prepareFlow();

    /**
     * Handle an intent delivered to the registered broadcast receiver.
     */
    protected abstract void onBroadcast(Intent intent);

    /**
     * Notify of the error to the callback taking care of the passed {@link JustinException}.
     *
     * @param exception {@link JustinException} that caused the failure.
     */
    void fail(JustinException exception, boolean disconnectGatt) {
        failAndNotify(exception, disconnectGatt, false);
    }

    /**
     * Teardown runs before onError is called; the timeout argument is passed on as onError's
     * notify flag.
     */
    void failAndNotify(final JustinException exception, boolean disconnectGatt, boolean timeout) {
        recordStore = null;
        unregisterReceiver();
        if (session != null) {
            session.setEventHolder(ConnectionState.IDLE);
        }
        if (disconnectGatt) {
            disconnectGatt();
        }
        masterCallback.onError(exception, timeout);
    }

    private void failAndDisconnect(JustinException exception) {
        fail(exception, true);
    }

    /**
     * Try to disconnect the {@link #service}.
     */
    private void disconnectGatt() {
        log.debug("tryDisconnectGattIfConnected");
        // Disconnects and then closes; any exception is swallowed so teardown continues.
        try {
            if (service != null) {
                service.disconnect();
                service.close();
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * Run any method required by the current flow.
     */
    protected abstract void startFlow();

    /**
     * Remove the registered broadcast receiver from the underlying {@link #context}.
     */
    boolean unregisterReceiver() {
        // Returns false when unregistering throws, for example when no receiver has been
        // registered yet, so callers can call it without checking first.
        try {
            MasterDeviceManager.this.context.unregisterReceiver(MasterDeviceManager.this.receiver);
            return true;
        } catch (Exception e) {
            //Could not unregister receiver as uninitialized
            return false;
        }
    }

}
