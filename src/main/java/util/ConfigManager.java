package util;

import java.util.concurrent.ConcurrentHashMap;

import core.AcSettings;
import core.CardDatabase;

/**
 * SDK configuration and the checks made before connecting to a reader.
 */
public class ConfigManager {
    /** Minimum time between two connections to the same reader. */
    public static final long RECONNECT_GAP_MS = 3000;
    private static volatile int logLevel = 0;
    private static final ConcurrentHashMap<String, Long> lastConnect = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, Long> reserved = new ConcurrentHashMap<>();

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    /** "1": results are sent at once; "2": kept for a later upload. */
    public static String getUploadMode() {
        return "1";
    }

    /** 1 when a card is held and its validity period covers now, else 0. */
    public static int checkLicense() {
        boolean hasCard = CardDatabase.getInstance().hasCards() || AcSettings.getInstance().hasMobileCard();
        return hasCard && AcSettings.getInstance().isSessionValid() ? 1 : 0;
    }

    public static void reserve(String serial, long untilMs) {
        reserved.put(serial, untilMs);
    }

    /** 1 unless the reader is reserved beyond now. */
    public static int checkReserved(long now, String serial) {
        Long until = serial == null ? null : reserved.get(serial);
        return until == null || until <= now ? 1 : 0;
    }

    /** 1 unless the same reader was connected less than RECONNECT_GAP_MS ago; records now. */
    public static int checkLast(long now, String serial) {
        if (serial == null) return 1;
        Long last = lastConnect.get(serial);
        if (last != null && now - last < RECONNECT_GAP_MS) return 0;
        lastConnect.put(serial, now);
        return 1;
    }
}
