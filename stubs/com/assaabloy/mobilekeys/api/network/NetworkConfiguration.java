// Stand-in for part of the ASSA ABLOY mobile keys SDK (HID Origo), because the vendor SDK is not public.
// It holds the timeouts the app configures.
package com.assaabloy.mobilekeys.api.network;

public class NetworkConfiguration implements NetworkParameters {
    private final int connectionTimeout;
    private final int packetTimeout;

    private NetworkConfiguration(Builder builder) {
        this.connectionTimeout = builder.connectionTimeout;
        this.packetTimeout = builder.packetTimeout;
    }

    @Override
    public int connectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public int packetTimeout() {
        return packetTimeout;
    }

    public static class Builder {
        private int connectionTimeout = 30000;
        private int packetTimeout = 30000;

        public Builder setConnectionTimeout(int timeout) {
            this.connectionTimeout = timeout;
            return this;
        }

        public Builder setPacketTimeout(int timeout) {
            this.packetTimeout = timeout;
            return this;
        }

        public NetworkConfiguration build() {
            return new NetworkConfiguration(this);
        }
    }
}
