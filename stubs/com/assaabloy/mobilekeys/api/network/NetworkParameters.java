// Stand-in for part of the ASSA ABLOY mobile keys SDK (HID Origo), because the vendor SDK is not public.
package com.assaabloy.mobilekeys.api.network;

/** Timeouts the SDK uses when talking to its back-end. */
public interface NetworkParameters {
    int connectionTimeout();

    int packetTimeout();
}
