/*
 * Broadcast entry point that turns a matching alarm intent into one restartScan call on the BLE
 * controller singleton.
 */
package com.belrevo.android.libsupremaac.ble;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import a.a.a.a.ble.BleController;

/**
 * Alarm of the BLE controller: restarts scanning (REQUEST=ALARM_START).
 */
public class ScanAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means a missing REQUEST extra, which reads as null,
        // simply fails the match.
        if (intent != null && "ALARM_START".equals(intent.getStringExtra("REQUEST"))) {
            BleController.getInstance().restartScan();
        }
    }
}
