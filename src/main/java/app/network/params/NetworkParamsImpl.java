package app.network.params;

import com.assaabloy.mobilekeys.api.network.NetworkConfiguration;

/**
 * Implementation of the parameters that are used by device-key-sdk when communicating with back-end.
 * The default values are applied unless others are provided.
 */
public class NetworkParamsImpl implements ConnectionParams {
    private final NetworkConfiguration configuration;

    /**
     * Package-private, so instances come from Builder.build(), which never passes a null
     * configuration.
     */
    NetworkParamsImpl(NetworkConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public int connectionTimeout() {
        // Passed through unchanged, with no unit conversion or range check.
        return configuration.connectionTimeout();
    }

    @Override
    public int packetTimeout() {
        return configuration.packetTimeout();
    }

    public static class Builder {
        /**
         * Each Builder owns one NetworkConfiguration.Builder; values not set here are left to that
         * builder.
         */
        private NetworkConfiguration.Builder builder = new NetworkConfiguration.Builder();

        public Builder(){}


        /**
         * Sets the device-key-sdk specific value for connection timeout
         *
         * @param connectionTimeout value to use for connection timeout
         */
        public Builder withConnectionTimeout(int connectionTimeout) {
            builder.setConnectionTimeout(connectionTimeout);
            return this;
        }

        /**
         * Sets the device-key-sdk specific value for packet timeout
         *
         * @param packetTimeout value to use for packet timeout
         */
        public Builder withPacketTimeout(int packetTimeout) {
            builder.setPacketTimeout(packetTimeout);
            return this;
        }
        /**
         * Creates a new instance of NetworkParamsImpl
         *
         * @return new NetworkParamsImpl instance, or null if no configuration could be built
         */
        public NetworkParamsImpl build() {
            NetworkConfiguration configuration = builder.build();
            // Callers must check for null, which is returned whenever the wrapped
            // NetworkConfiguration.Builder yields no configuration.
            return (configuration == null) ? null : new NetworkParamsImpl(configuration);
        }
    }
}
