/*
 * Link to a device: report the current status, or connect by address and return a message paired
 * with a flag.
 */
package com.oblevex.justinmobile.obscured;

import android.util.Pair;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface DeviceLink {
    public ProtocolMessage getStatus();
    public Pair<ProtocolMessage, Boolean> connect(String deviceAddress)
        throws JustinException;
}
