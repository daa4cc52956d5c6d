package com.oblevex.justinmobile.obscured;

/**
 * Context of the version discovery run (GattStateHandler).
 */
public class MasterSession extends BaseResponse {

    public String lockVersion;

    @Override
    public void reset() {
        super.reset();
        lockVersion = null;
    }
}
