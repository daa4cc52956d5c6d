package core;

import android.content.Context;

/**
 * Holds the context the Suprema SDK was started with.
 */
public class ActivityLifecycleDispatcher {
    private Context attachedContext;

    public Context getAttachedContext() {
        return attachedContext;
    }

    public void attachContext(Context context) {
        this.attachedContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }
}
