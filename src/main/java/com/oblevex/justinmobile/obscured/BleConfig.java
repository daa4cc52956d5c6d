/*
 * Each flag is an independent volatile boolean with a plain setter; nothing here resets or couples
 * flags, so each keeps its last written value.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothAdapter;

/**
 * Flags of one BLE run, shared by the discovery handler and the versioned session. Running and
 * active are one flag.
 */
public class BleConfig {
    /**
     * volatile makes a write visible to other threads, but setting two flags is not one atomic
     * step.
     */
    private volatile boolean scanning;
    private volatile boolean connecting;
    private volatile boolean connected;
    private volatile boolean running;
    private volatile boolean busy;

    public void setScanning(boolean scanning) { this.scanning = scanning; }

    public boolean isScanning() { return scanning; }

    public void setConnecting(boolean connecting) { this.connecting = connecting; }

    public void setConnected(boolean connected) { this.connected = connected; }

    public boolean isConnected() { return connected; }

    public void setRunning(boolean running) { this.running = running; }

    public boolean isRunning() { return running; }

    public void setActive(boolean active) { setRunning(active); }

    public boolean isActive() { return isRunning(); }

    public void setBusy(boolean busy) { this.busy = busy; }

    /**
     * Not stored: asks the default adapter on each call, giving false when the device has no
     * adapter or Bluetooth is off.
     */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
