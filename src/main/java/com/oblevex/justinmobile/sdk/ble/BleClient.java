package com.oblevex.justinmobile.sdk.ble;

import android.content.Context;

import com.oblevex.justinmobile.obscured.LockConnectionManager;
import com.oblevex.justinmobile.obscured.ProtocolMessage;
import com.oblevex.justinmobile.sdk.callbacks.ConnectionListener;
import com.oblevex.justinmobile.sdk.callbacks.KeyProvider;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Public entry of BLE openings: scan for the nearest lock and open it with the key.
 */
public class BleClient extends LockConnectionManager {

    private BleClient(Context context) throws JustinException {
        super(context);
    }

    /** @throws JustinException 404/506/507 when Bluetooth permissions are missing. */
    public static BleClient create(Context context) throws JustinException {
        return new BleClient(context);
    }

    /**
     * @param listener told the failure; also the lock's result when it is an OpenedListener and
     *                 the connection when it is a ConnectedListener.
     */
    public void openDoor(final ProtocolMessage key, ConnectionListener listener) {
        start(new KeyProvider() {
            @Override
            public ProtocolMessage get() {
                return key;
            }
        }, listener, null);
    }
}
