/*
 * Keeps readers seen during a scan in a concurrent map keyed by address, so adds and lookups may
 * run on different threads. stop empties the map, and a null device, a device with a null address
 * or a null lookup address is ignored.
 */
package core.lib.access.engine.card.handler;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import access.app.sdk.core.model.device.AcDevice;

/**
 * Readers seen during scanning, by address.
 */
public class CardScanner {
    private final ConcurrentHashMap<String, AcDevice> devices = new ConcurrentHashMap<>();
    private volatile boolean stopped;

    public CardScanner(Context context) {
    }

    public AcDevice getDevice(String address) {
        return address == null ? null : devices.get(address);
    }

    public void addDevice(AcDevice device) {
        if (device != null && device.getAddress() != null) {
            devices.put(device.getAddress(), device);
        }
    }

    public void stop() {
        stopped = true;
        devices.clear();
    }
}
