/*
 * Picks one shared ScanListener per advertisement type and passes it the device. A null device, or
 * one with valid data, gets the BLUEnet handler; any other device gets the legacy GATT handler.
 * The map is static, so the first handler built for each type is reused by later calls, whatever
 * context or service they pass.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;

import java.util.concurrent.ConcurrentHashMap;

public class ScannerFactory {

    private enum AdvertisementType {
        LEGACY,
        BLUENET
    }

    private static final ConcurrentHashMap<AdvertisementType, ScanListener> handlers =
        new ConcurrentHashMap<>();

    public static ScanListener create(Context context,
        JustinBleService service, DeviceInfo device) {
        final Logger log = LoggerFactory.getLogger(ScannerFactory.class);
        ScanListener handler;
        if (device == null || device.hasValidData()) {
            log.debug("BLUEnet advertisement");
            // putIfAbsent still constructs a new handler on every call; that handler is discarded
            // when one is already stored, and the stored one is then fetched.
            handlers.putIfAbsent(AdvertisementType.BLUENET,
                new BluenetStateHandler(context, service, device));
            handler = handlers.get(AdvertisementType.BLUENET);

        } else {
            log.debug("Legacy advertisement");
            handlers.putIfAbsent(AdvertisementType.LEGACY,
                new GattStateHandler(context, service, device));
            handler = handlers.get(AdvertisementType.LEGACY);
        }
        if (handler != null) {
            handler.onDevice(device);
        }
        return handler;
    }
}
