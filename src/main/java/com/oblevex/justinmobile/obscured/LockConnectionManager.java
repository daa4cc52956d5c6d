/*
 * Runs one BLE lock-opening session at a time. start binds JustinBleService, checks permissions,
 * arms a timeout on a main-looper Handler and scans. A found lock gets the key installed and goes
 * to connectPeripheral, where a ScanListener from ScannerFactory does the exchange and reconnects
 * on retryable errors. Outcomes reach the listener as posts on that Handler. Success, or any
 * failure other than 401, runs finishExecution to release the service, the timeout and the
 * scanner. The running state is the global FeatureFlags BLE flag, so a start while that flag is
 * set is refused with 401.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.callbacks.ConnectedListener;
import com.oblevex.justinmobile.sdk.callbacks.ConnectionListener;
import com.oblevex.justinmobile.sdk.callbacks.KeyProvider;
import com.oblevex.justinmobile.sdk.callbacks.OpenedListener;
import com.oblevex.justinmobile.sdk.config.TagConfig;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public class LockConnectionManager {

    private final int maxRetries = 3;

    /**
     * Has the same value as maxRetries and is passed to the connector as its own attempt limit,
     * separate from the reconnects counted by retriesLeft.
     */
    private final int maxAttempts = maxRetries;

    /**
     * Ten seconds in milliseconds, used both as the scanner's scan window and as the overall
     * session deadline posted in start.
     */
    private final int scanTimeout = (2 * 5000);

    private final Logger logger = LoggerFactory.getLogger(LockConnectionManager.class);

    protected TagConfig defaultKey = new TagConfig.Builder()
            .setFlags(0)
            .build();

    private final Context context;
    private ConnectionListener listener;
    private KeyProvider keyProvider;
    /**
     * Reset on each start and decremented on each retryable connector error. With 3, errors one
     * and two reconnect (3 to 2, then 2 to 1), and the third reaches 0 and fails, so at most three
     * connections are tried.
     */
    private int retriesLeft;

    /**
     * Recreated on every start; the timeout and all listener notifications are posted here, so
     * cancelTimeout drops whichever of them have not run yet.
     */
    private Handler handler;

    protected LockConnectionManager(Context context) throws JustinException {
        this.context = context;

        if (bleService != null) {
            Application application = bleService.getApplication();
            if (application != null) {
                LifecycleRegistrar.register(application, new LifecycleCallbacks() {

                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (scanner != null) {
                            scanner.stop();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (scanner != null) {
                            scanner.start();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        context.unbindService(serviceConnection);
                        bleService = null;
                    }
                });
            }
        }

        // Construction fails with the checker's exception when Bluetooth permissions are missing.
        JustinException exception = PermissionChecker.checkBluetoothPermissions(context);
        if (exception != null) {
            throw exception;
        }
    }

    private ConnectionManager scanner;
    private ScanListener connector;
    private JustinBleService bleService;

    /**
     * Fills bleService once binding completes; an initialize failure is only logged, so the
     * service stays assigned and later steps use it regardless.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            bleService = ((JustinBleService.LocalBinder) service).getService();
            if (!bleService.initialize()) {
                logger.error("Unable to initialize Bluetooth");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bleService = null;
        }
    };

    /**
     * Precondition: no session is active. Otherwise a 401 failure is posted to the given listener
     * through a separate Handler, leaving the running session's listener, handler and cleanup
     * untouched.
     */
    protected void start(KeyProvider key,
                         ConnectionListener listener,
                         TagConfig keyCache) {
        logger.debug("<START>");
        if (isBleActive()) {
            final JustinException busy = new JustinException(401);
            final ConnectionListener caller = listener;
            logger.error(busy.getLocalizedMessage());
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (caller != null) {
                        caller.onFailure(busy);
                    }
                }
            });
            return;
        }
        // Binding completes asynchronously, so bleService can still be null while scanning starts;
        // it is read only later, when connectPeripheral builds the connector.
        Intent gattServiceIntent = new Intent(context, JustinBleService.class);
        context.bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);


        this.listener = listener;
        this.keyProvider = key;
        this.handler = new Handler(context.getMainLooper());

        synchronized (this) {
            setBleActive(true);
            // On a permission failure the flag is already set; notifyFailure's posted cleanup
            // clears it and unbinds the service.
            JustinException exception = PermissionChecker.checkAll(context);
            if (exception != null) {
                notifyFailure(exception);
                return;
            }
            // Deadline for the whole session, scan and connection alike; it reports 410 unless
            // finishExecution cancels it first.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    logger.debug("Fired timeout of " + scanTimeout);
                    notifyFailure(new JustinException(410));
                }
            }, scanTimeout);

            retriesLeft = maxRetries;
            try {
                startScanning(keyCache);
            } catch (JustinException e) {
                notifyFailure(e);
            } catch (Exception e) {
                notifyFailure(new JustinException(400));
            }
        }
    }

    private void startScanning(final TagConfig keyCache) throws JustinException {
        logger.debug("<EXECUTE_SCANNING>");
        ConnectionManager.ScanCallback2 callback = new ConnectionManager.ScanCallback2() {
            @Override
            public void onFound(DeviceInfo devInfo) {
                // A null device means the scan window ended without a lock, reported as 410, the
                // same code as the timeout.
                if (devInfo != null) {
                    logger.debug(String.format("Success called with peripheral: %s - Address: %s",
                            devInfo.getName(), devInfo.getAddress()));
                    // Sent before the key check, so a ConnectedListener can hear onConnected and
                    // then a 402 failure.
                    notifyConnected();
                    ProtocolMessage key = keyProvider.get();
                    RecordCodec.setKey(key,
                            keyCache == null ?
                                    defaultKey.getKey() :
                                    keyCache.getKey());
                    if (key == null || !key.isValid()) {
                        logger.error("Provided key is not valid");
                        notifyFailure(new JustinException(402));
                        return;
                    }
                    connectPeripheral(context, devInfo, key);
                } else {
                    logger.debug("Timeout reached with no locks found");
                    notifyFailure(new JustinException(410));
                }
            }

            @Override
            public void onError(JustinException e) {
                notifyFailure(e);
            }
        };

        scanner = new ConnectionManager(context);
        scanner.scan(scanTimeout, callback);
    }

    /**
     * Also re-entered on a retryable error with the same peripheral and state, without a new scan.
     * It does nothing once the session flag is cleared, for example after the timeout fired.
     */
    private void connectPeripheral(final Context context,
                                   final DeviceInfo peripheral,
                                   final ProtocolMessage state) {
        if (!isBleActive()) {
            logger.debug("Executed executeConnectPeripheral when Running = false");
            return;
        }
        String address = peripheral.getAddress();
        logger.debug("<CONNECTING> - " + address);

        AuditTrailListener startCallback = new AuditTrailListener() {

            @Override
            public void onAuditTrail(ServiceList result) {
                logger.debug("Success startOpening with numberOfRetries: "
                        + (maxRetries - retriesLeft));
                notifyOpened(result);
            }

            @Override
            public void onError(JustinException exception, boolean retry) {
                logger.debug("Error startOpening onFailure numberOfRetries: "
                        + (maxRetries - retriesLeft));
                if (!retry) {
                    notifyFailure(exception);
                } else {
                    --retriesLeft;
                    // With the scanner dropped, finishExecution later has no scanner to stop.
                    scanner = null;
                    if (retriesLeft > 0) {
                        logger.warn("Retrying connection with previous lock...");
                        connectPeripheral(context, peripheral, state);
                    } else {
                        notifyFailure(exception);
                    }
                }
            }
        };

        // A fresh connector is built for every attempt and replaces the previous one;
        // notifyFailure later calls onStart on whichever is current.
        connector = ScannerFactory.create(context, bleService, peripheral);
        connector.onScanResult(state, maxAttempts, startCallback);
    }

    /**
     * Can run more than once per session: the second unbind throws, which is caught, and the other
     * steps act on already-cleared state.
     */
    private void finishExecution() {
        logger.debug("finishExecutionTasks");

        if (bleService != null) {
            bleService.close();
        }

        try {
            context.unbindService(serviceConnection);
        } catch(RuntimeException e) {
            logger.debug("Service not registered");
        }finally {
            bleService = null;
        }


        setBleActive(false);

        // Removes every pending post on the handler, not just the timeout, so failures queued but
        // not yet delivered are dropped.
        cancelTimeout();

        if (scanner != null) {
            scanner.stop();
        }
    }

    /**
     * Skipped once the session has ended, and delivered only to listeners that implement
     * ConnectedListener.
     */
    private void notifyConnected() {
        if (!isBleActive()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null &&
                        listener instanceof ConnectedListener) {
                    ((ConnectedListener) listener).onConnected();
                }
            }
        });
    }

    /**
     * Unlike the other notify methods, this does not check the session flag, so a late failure is
     * still delivered. Cleanup sits in finally, so it runs even when onFailure throws.
     */
    private void notifyFailure(final JustinException exception) {
        logger.error(exception.getLocalizedMessage());
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    if (listener != null) {
                        listener.onFailure(exception);
                    }
                } finally {
                    // 401 is reported when a run is already active; that run is left untouched
                    if (exception.getErrorCode() != 401) {
                        finishExecution();
                        if (connector != null) {
                            connector.onStart();
                        }
                    }
                }
            }
        });

    }

    /**
     * Cleans up synchronously before posting, so cancelTimeout clears earlier pending posts but
     * not this one, which runs afterwards.
     */
    private void notifyOpened(final ServiceList serviceList) {
        if (!isBleActive()) {
            return;
        }
        finishExecution();
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (listener != null) {
                    if (listener instanceof OpenedListener) {
                        ((OpenedListener) listener).onOpened(serviceList.toRecord());
                    }
                    // With the listener cleared, any failure posted after the opening is not
                    // passed to the caller.
                    listener = null;
                }
            }
        });
    }

    private void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The process-wide FeatureFlags entry holds the session state, so other code toggling the BLE
     * transport flag changes what start and the notify methods see.
     */
    private void setBleActive(boolean active) {
        FeatureFlags.setEnabled(FeatureFlags.TransportType.BLE, active);
    }

    private boolean isBleActive() {
        return FeatureFlags.isEnabled(FeatureFlags.TransportType.BLE);
    }
}
