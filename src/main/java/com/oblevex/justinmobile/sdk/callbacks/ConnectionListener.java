package com.oblevex.justinmobile.sdk.callbacks;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/** Told when a BLE opening fails. */
public interface ConnectionListener {
    void onFailure(JustinException exception);
}
