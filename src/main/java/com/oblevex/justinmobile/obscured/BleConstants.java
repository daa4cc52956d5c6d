package com.oblevex.justinmobile.obscured;

public class BleConstants {

    public static class LegacyBeaconIds {
        /**
         * Service UUID of legacy lock adverts, big-endian. Its value is not in the tree: left
         * empty, so no advert matches as legacy.
         */
        public static final byte[] SERVICE_UUID = new byte[0];
    }
}
