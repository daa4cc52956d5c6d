/*
 * Adapts an ActivityLifecycleListener to Application.ActivityLifecycleCallbacks by passing each of
 * the seven lifecycle callbacks, with its arguments unchanged, to the listener given at
 * construction.
 */
package com.oblevex.justinmobile.obscured;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Forwards the activity lifecycle callbacks to a listener.
 */
class LifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once by the constructor and never checked for null, so a null listener makes every
     * callback throw NullPointerException.
     */
    private ActivityLifecycleListener delegate;

    public LifecycleCallbackAdapter(ActivityLifecycleListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        delegate.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        delegate.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        delegate.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        delegate.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        delegate.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // outState is passed through as is, so state the listener writes into it is what the
        // platform saves.
        delegate.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        delegate.onActivityDestroyed(activity);
    }
}
