/*
 * Foreground service that posts an ongoing notification on every start command. It then either
 * initialises the SDK manager or, if the manager is already set up, reports initialisation again
 * to its saved callback. The notification settings live in static fields written through the
 * holder instance, so values set before the system creates the service are the ones onStartCommand
 * reads.
 */
package com.belrevo.android.libsupremaac;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

/**
 * Foreground service of the Suprema SDK: shows the scanning notification and starts the SDK
 * (which reports to the saved AuthCallback).
 */
public class SupremaAcService extends Service {
    private static final SupremaAcService CONFIG = new SupremaAcService();
    /**
     * These volatile statics are shared by the holder and the instance the system creates:
     * setNotification writes them and each start reads them.
     */
    private static volatile String appName;
    private static volatile String text;
    private static volatile int icon;
    private final IBinder binder = new Binder();

    /** Holder of the notification settings; usable before the service starts. */
    public static SupremaAcService getInstance() {
        return CONFIG;
    }

    public void setNotification(String appName, String text, int icon) {
        SupremaAcService.appName = appName;
        SupremaAcService.text = text;
        SupremaAcService.icon = icon;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification must name a channel. A null appName becomes an empty
            // channel name.
            nm.createNotificationChannel(new NotificationChannel("AC_STATE_SERVICE",
                    appName == null ? "" : appName, NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(this, "AC_STATE_SERVICE");
        } else {
            b = new Notification.Builder(this);
        }
        b.setContentTitle(appName).setContentText(text).setOngoing(true);
        // The icon falls back in order: the configured icon, then the application icon, then the
        // system default. For example, icon 0 with an app icon of 0 gives sym_def_app_icon.
        int smallIcon = icon != 0 ? icon : getApplicationInfo().icon;
        b.setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.sym_def_app_icon);
        startForeground(SupremaAcManager.getInstance().notificationId, b.build());
        SupremaAcManager manager = SupremaAcManager.getInstance();
        // When receiverRegistered is false, initDefault runs with the application context rather
        // than the service itself.
        if (!manager.receiverRegistered) {
            manager.initDefault(getApplicationContext());
        } else if (manager.authCallback != null) { // already initialised: the saved callback still hears of it
            manager.authCallback.onInitialized(true);
        }
        // START_STICKY lets the system restart the service after it is killed. The intent is never
        // read, so a null restart intent takes the same path.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
