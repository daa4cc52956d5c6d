// Stand-in for Firebase Cloud Messaging's service base class (com.google.firebase:firebase-messaging),
// because there is no FCM connection here. A subclass receives what is handed to it (a test or the
// start runner calls onMessageReceived / onNewToken directly, or starts the service with a data intent).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** An intent's extras are delivered as one data message, as FCM delivers data payloads. */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            onMessageReceived(new RemoteMessage(extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
