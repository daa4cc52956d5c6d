/*
 * Routes ActivityLifecycleListener registration to one of two mechanisms chosen by the static
 * useLegacyApi flag. When the flag is true, the listener goes straight to the ActivityMonitor
 * singleton. When it is false, the listener is wrapped in a LifecycleCallbackAdapter and
 * registered with the Application. The adapters map ties each listener to its adapter so that
 * unregister can hand the Application the same adapter instance it was given.
 */
package com.oblevex.justinmobile.obscured;

import android.annotation.TargetApi;
import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers an {@link ActivityLifecycleListener} either through {@link ActivityMonitor} or through
 * {@link android.app.Application.ActivityLifecycleCallbacks}, depending on {@link #useLegacyApi}.
 */
public class LifecycleRegistrar {

    public static final boolean useLegacyApi;
    private static final Map<ActivityLifecycleListener, LifecycleCallbackAdapter> adapters =
            new HashMap<ActivityLifecycleListener, LifecycleCallbackAdapter>();
    static {
        // Fixed at false, so every call takes the Application callback path.
        useLegacyApi = false;
    }

    public static void register(Application application, ActivityLifecycleListener listener) {
        if (useLegacyApi) {
            registerModern(listener);
        } else {
            registerLegacy(application, listener);
        }
    }

    public static void unregister(Application application, ActivityLifecycleListener listener) {
        if (useLegacyApi) {
            unregisterModern(listener);
        } else {
            unregisterLegacy(application, listener);
        }
    }

    @TargetApi(14)
    private static void registerLegacy(Application application, ActivityLifecycleListener listener) {
        LifecycleCallbackAdapter adapter = new LifecycleCallbackAdapter(listener);
        // Kept so that unregisterLegacy can remove this exact adapter; the Application holds the
        // adapter, not the listener.
        adapters.put(listener, adapter);
        application.registerActivityLifecycleCallbacks(adapter);
    }

    private static void registerModern(ActivityLifecycleListener listener) {
        ActivityMonitor activityMonitor = ActivityMonitor.getInstance();
        activityMonitor.addListener(listener);
    }

    @TargetApi(14)
    private static void unregisterLegacy(Application application, ActivityLifecycleListener listener) {
        // remove both drops the map entry and returns the adapter that was registered for this
        // listener.
        application.unregisterActivityLifecycleCallbacks(adapters.remove(listener));
    }

    private static void unregisterModern(ActivityLifecycleListener listener) {
        ActivityMonitor activityMonitor = ActivityMonitor.getInstance();
        activityMonitor.removeListener(listener);
    }
}
