package com.oblevex.justinmobile.obscured;

/**
 * Receives a ProtocolMessage through onResult.
 */
public interface ResultCallback {
    void start(ProtocolMessage request);
}
