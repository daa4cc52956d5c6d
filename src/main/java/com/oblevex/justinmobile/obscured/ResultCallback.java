package com.oblevex.justinmobile.obscured;

/**
 * Receives a ScanMessages.ScanRequest through onResult.
 */
public interface ResultCallback {
    void onResult(ScanMessages.ScanRequest request);
}
