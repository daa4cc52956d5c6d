package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

/**
 * Handler for locks that advertise the BLUEnet manufacturer frame. They go through the same
 * connection and protocol version discovery as legacy adverts.
 */
public class BluenetStateHandler extends GattStateHandler {

    public BluenetStateHandler(Context context, JustinBleService service, DeviceInfo device) {
        super(context, service, device);
    }
}
