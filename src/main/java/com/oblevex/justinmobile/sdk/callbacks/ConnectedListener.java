package com.oblevex.justinmobile.sdk.callbacks;

/** Told when a lock was found and the connection starts. */
public interface ConnectedListener {
    void onConnected();
}
