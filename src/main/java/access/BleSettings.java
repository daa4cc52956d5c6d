/*
 * Process-wide holder of BLE state. The enabled flag and the session check are read from
 * AcSettings and CardDatabase on each call, while the per-reader calibration map lives here,
 * guarded by the instance lock.
 */
package access;

import java.util.HashMap;

import core.AcSettings;

/**
 * BLE settings of the SDK: enabled flag and per-reader RSSI calibration.
 */
public class BleSettings {
    private static final BleSettings INSTANCE = new BleSettings();
    private final HashMap<String, Double> calibration = new HashMap<>();

    public static BleSettings getInstance() {
        return INSTANCE;
    }

    public boolean isBleEnabled() {
        return AcSettings.getInstance().isBleEnabled();
    }

    /** A card is held and valid now. */
    public boolean isAuthenticated() {
        return AcSettings.getInstance().isSessionValid()
                && (AcSettings.getInstance().hasMobileCard() || core.CardDatabase.getInstance().hasCards());
    }

    public synchronized void saveCalibration(HashMap<String, Double> values) {
        // Replaces the map rather than merging; null leaves it empty.
        calibration.clear();
        if (values != null) calibration.putAll(values);
    }

    public synchronized HashMap<String, Double> getCalibration() {
        // Returns a copy, so callers do not see later saves.
        return new HashMap<>(calibration);
    }
}
