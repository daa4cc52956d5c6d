package com.oblevex.justinmobile.obscured;

/**
 * Context of the v0100 challenge run (BleAuthSession): the lock's nonce and the result.
 */
public class SessionContext extends BaseResponse {

    public String nonce;
    public ServiceList result;

    @Override
    public void reset() {
        super.reset();
        nonce = null;
        result = null;
    }
}
