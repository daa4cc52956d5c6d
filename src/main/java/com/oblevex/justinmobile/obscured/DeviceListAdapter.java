/*
 * Holds scanned DeviceInfo entries in insertion order, at most one per address, for reading by
 * position; sortDevices reorders them in place with the caller's comparator, and clear empties the
 * list between scans.
 */
package com.oblevex.justinmobile.obscured;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Adapter over the scanned devices; a device is added once per address.
 */
public class DeviceListAdapter extends BaseAdapter {

    private final ArrayList<DeviceInfo> devices = new ArrayList<DeviceInfo>();

    /**
     * Linear search by address: a later entry for an address already held is dropped, so the first
     * reading of a device is kept even if its RSSI changes.
     */
    public void addDevice(DeviceInfo device) {

        boolean exists = false;
        Iterator<DeviceInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            DeviceInfo d = iterator.next();
            if(d.getAddress().equals(device.getAddress())) {
                exists = true;
                break;
            }
        }

        if(!exists) {
            devices.add(device);
        }
    }

    public int getRssi(int position) {
        return getDevice(position).getRssi();
    }

    public DeviceInfo getDevice(int position) {
        return devices.get(position);
    }

    public void clear() {
        devices.clear();
    }

    public void sortDevices(Comparator<DeviceInfo> cmp) {
        Collections.sort(devices, cmp);
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are RSSI values, so entries with equal readings share an id.
        return devices.get(i).getRssi();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }
}
