/*
 * Base for BLE components that share an Android context, a BLE service and a config object.
 * Subclasses fill in the receiver field. stop() clears the config's scanning and connecting flags,
 * then unregisters that receiver.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

public abstract class AbstractBleComponent implements ResultCallback {

    protected Context context;

    protected JustinBleService bleService;

    protected BleConfig manager;

    protected BroadcastReceiver receiver;

    protected boolean running;

    protected ProtocolMessage state;

    public AbstractBleComponent(Context context, JustinBleService bleService, BleConfig manager) {
        this.running = true;
        this.context = context;
        this.bleService = bleService;
        this.manager = manager;
    }

    public void stop() {
        manager.setScanning(false);
        manager.setConnecting(false);
        unregisterReceiver();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns false instead of throwing when unregistering fails, for example because the receiver
     * was never registered or was already removed, so stop() can safely run more than once.
     */
    protected boolean unregisterReceiver() {
        try{
            context.unregisterReceiver(receiver);
            return true;
        }catch (Exception ignore){}
        return false;
    }
}
