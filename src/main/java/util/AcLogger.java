package util;

import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Log output of the Suprema SDK (logcat), gated by ConfigManager's log level for debug output.
 */
public class AcLogger {

    public static void log(String tag, String msg) {
        if (ConfigManager.getLogLevel() > 0) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (ConfigManager.getLogLevel() > 0) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /** Persistent log line (written to logcat here). */
    public static void toFile(String tag, String msg) throws PackageManager.NameNotFoundException {
        Log.i(tag, String.valueOf(msg));
    }
}
