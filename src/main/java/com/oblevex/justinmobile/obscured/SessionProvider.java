/*
 * Looks up the ProtocolMessage session for a BLE address, reporting failure as a JustinException.
 */
package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface SessionProvider {

    ProtocolMessage getSession(String bleAddress) throws JustinException;

}
