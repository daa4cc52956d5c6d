package com.oblevex.justinmobile.sdk.callbacks;

import com.oblevex.justinmobile.obscured.ProtocolMessage;

/** Supplies the mobile key for a BLE opening. */
public interface KeyProvider {
    ProtocolMessage get();
}
