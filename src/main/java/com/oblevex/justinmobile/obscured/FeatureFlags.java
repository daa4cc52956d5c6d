package com.oblevex.justinmobile.obscured;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The FeatureFlags class provides a singleton that allows access to check and set
 * the availability of different communication methods
 * based on their transport type
 */
public class FeatureFlags {

    /**
     * An enum of communication methods
     */
    public enum TransportType {
        None, // not available
        HCE, // Host Card Emulation
        BLE // Bluetooth LE
    }

    /**
     * The instance of the singleton class
     */
    private static volatile FeatureFlags instance;

    /**
     * Collection for feature flags
     */
    private static Map<TransportType, Boolean> flags;

    /**
     * Private constructor.  Prevents instantiation from other classes
     */
    private FeatureFlags() {
        flags = new HashMap<TransportType, Boolean>();
    }

    /**
     * Ensures the flags collection is initialized
     */
    private static void ensureInitialized() {
        // volatile makes the double-checked lock publish a fully built instance.
        if (instance == null) {
            synchronized (FeatureFlags.class) {
                if (instance == null) {
                    FeatureFlags created = new FeatureFlags();
                    // Both this line and the constructor set the static map; this happens only on
                    // first creation.
                    flags = Collections.synchronizedMap(new HashMap<TransportType, Boolean>());
                    instance = created;
                }
            }
        }
    }

    /**
     * Sets the enabled state of the specified communication method
     */
    public static void setEnabled(TransportType type, boolean enabled) {
        ensureInitialized();
        flags.put(type, enabled);
    }

    /**
     * Returns the enabled state of the specified transport type
     */
    public static boolean isEnabled(TransportType type) {
        ensureInitialized();
        // An unset type reads as false; the check also avoids unboxing null.
        if (!flags.containsKey(type)) {
            return false;
        }
        return flags.get(type);
    }
}
