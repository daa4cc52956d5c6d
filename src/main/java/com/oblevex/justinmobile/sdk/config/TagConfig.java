package com.oblevex.justinmobile.sdk.config;

/**
 * Options for the key of a BLE opening: the flags handed to RecordCodec.setKey.
 */
public class TagConfig {
    private final int flags;

    private TagConfig(int flags) {
        this.flags = flags;
    }

    public int getKey() {
        return flags;
    }

    public static class Builder {
        private int flags;

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public TagConfig build() {
            return new TagConfig(flags);
        }
    }
}
