/*
 * Callback interface that reports either an error or collected data, each tagged with a device
 * name.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface ProtocolHandler {
    void onError(JustinException e, String deviceName);

    void onData(CollectedData collect, String deviceName);
}
