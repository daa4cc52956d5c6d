/*
 * Implementations can be registered in ActivityMonitor's shared list.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity lifecycle events of Application.ActivityLifecycleCallbacks.
 */
public interface ActivityLifecycleListener {
    /**
     * savedInstanceState is null on a first creation and carries saved state on recreation.
     */
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
