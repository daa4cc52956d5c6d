/*
 * Keeps a process-wide deadline per reader address after each logged access, plus an in-memory
 * list of access records. saveLog appends a record and, for a positive guard time, sets the
 * deadline and calls the listener's onStart. isInGuardTime reports whether the deadline is still
 * ahead; on the first check after it passes, it drops the entry and calls onRelease.
 */
package access;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Guard time per reader after an access (no new connection to it meanwhile), and the access logs
 * kept for upload.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();
    private static final ConcurrentHashMap<String, Long> guardUntil = new ConcurrentHashMap<>();
    private final List<HashMap<String, Object>> logs = new ArrayList<>();
    private GuardTimeListener guardTimeListener;

    public interface GuardTimeListener {
        void onRelease();

        void onStart();
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    public static boolean isInGuardTime(String address) {
        Long until = address == null ? null : guardUntil.get(address);
        if (until == null) return false;
        // Example: saveLog with 3000 ms at time 10000 stores 13000; a check at 12999 returns true,
        // while one at 13000 removes the entry.
        if (System.currentTimeMillis() < until) return true;
        guardUntil.remove(address);
        GuardTimeListener l = INSTANCE.guardTimeListener;
        if (l != null) l.onRelease();
        return false;
    }

    /** Records an access and starts the reader's guard time. */
    public synchronized void saveLog(int guardMs, String cardId, String deviceType, String serial, String address) {
        HashMap<String, Object> log = new HashMap<>();
        log.put("cardId", cardId);
        log.put("deviceType", deviceType);
        log.put("serial", serial);
        log.put("address", address);
        log.put("time", System.currentTimeMillis());
        logs.add(log);
        // A null address or a non-positive guard time still records the log but starts no guard.
        if (address != null && guardMs > 0) {
            guardUntil.put(address, System.currentTimeMillis() + guardMs);
            if (guardTimeListener != null) guardTimeListener.onStart();
        }
    }

    public synchronized List<HashMap<String, Object>> getLogs() {
        // A copy of the list; the record maps inside it are the same objects.
        return new ArrayList<>(logs);
    }

    public void setGuardTimeListener(GuardTimeListener listener) {
        this.guardTimeListener = listener;
    }

    public void removeDevice(String address) {
        // Clears the guard without calling onRelease.
        if (address != null) guardUntil.remove(address);
    }
}
