// Stand-in for part of the HID Origo SDK's network layer (minified package as the app imports it), because
// the vendor SDK is not public and the HID server cannot be reached from here.
package com.hid.origo.network.apiendpoint;

/** A request to an HID server endpoint, by path. */
public class EndpointRequest {
    private final String endpoint;

    public EndpointRequest(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getEndpoint() {
        return endpoint;
    }
}
