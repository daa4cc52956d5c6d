/*
 * Wraps a scanned Bluetooth device with its signal strength and parsed advert frame, and decides
 * from that frame whether a connection should be tried.
 */
package com.oblevex.justinmobile.obscured;

import android.bluetooth.BluetoothDevice;

/**
 * @brief Discovered device info
 */

public class DeviceInfo {
    private final BluetoothDevice device;
    private final Integer rssi;
    private final AdvertFrame advertising;

    public DeviceInfo(BluetoothDevice device, int rssi, AdvertFrame advertising) {
        this.device = device;
        this.rssi = rssi;
        this.advertising = advertising;
    }

    /**
     * Without a valid frame the device counts as connectable. Otherwise && binds tighter than ||,
     * so the flags must equal 1 or 2 and the frame type must report linked.
     */
    public boolean isConnectable() {
        return !hasValidData()
            || (advertising.getFlags() == 1
                || advertising.getFlags() == 2)
            && advertising.getFrameType().isLinked();
    }

    public Integer getRssi() {
        return rssi;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public boolean hasValidData() {
        return (advertising != null) && (advertising.hasValidHeader());
    }

    public String getName() {
        return device.getName();
    }
}
