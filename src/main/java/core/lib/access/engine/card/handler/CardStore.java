/*
 * Wraps a map of readers keyed by serial. getDevices returns the map itself, so entries put
 * through it are what getDevice later finds, and a null serial returns null.
 */
package core.lib.access.engine.card.handler;

import android.content.Context;

import java.util.HashMap;

import access.app.sdk.core.model.device.AcDevice;

/**
 * Readers known to the SDK (registered), by serial.
 */
public class CardStore {
    private final HashMap<String, AcDevice> devices = new HashMap<>();

    public CardStore(Context context) {
    }

    public HashMap<String, AcDevice> getDevices() {
        return devices;
    }

    public AcDevice getDevice(String serial) {
        return serial == null ? null : devices.get(serial);
    }
}
