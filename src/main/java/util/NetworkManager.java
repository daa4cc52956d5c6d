/*
 * Reports the kind of network the device is connected to, using ConnectivityManager, and returns 0
 * until init has supplied a context. start and stop only change the flag that isStarted reads;
 * getStatus does not check it.
 */
package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the SDK: 0 none, 1 wifi, 2 mobile/other.
 */
public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();
    private Context context;
    private boolean started;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int getStatus() {
        if (context == null) return 0;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return 0;
        // Any connected network that is not Wi-Fi counts as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
