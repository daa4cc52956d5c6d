/*
 * One instance per class loader, reached through getInstance, where listeners are added and
 * removed.
 */
package com.oblevex.justinmobile.obscured;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared list of lifecycle listeners (the registration path LifecycleRegistrar does not take).
 */
public class ActivityMonitor {
    private static final ActivityMonitor INSTANCE = new ActivityMonitor();
    /**
     * Copy-on-write: threads iterating it are unaffected by concurrent adds and removes.
     */
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public static ActivityMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(ActivityLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityLifecycleListener listener) {
        // Drops only the first equal entry, so a listener added twice stays once.
        listeners.remove(listener);
    }
}
