// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. No radio is used: scanning is a flag, one reader is "in range"
// while scanning, and an opening request is answered through the listeners the app registered.
package com.hid.origo.api.ble;

import java.util.Arrays;
import java.util.List;

/** The scan configuration the app builds with h_2.a_2: triggers and service codes, background flag (b), scan mode (c). */
public class h_2 {
    private final List<c_2> openingTriggers;
    private final List<Integer> serviceCodes;
    private final boolean allowBackgroundScanning;
    private final OrigoScanMode scanMode;

    private h_2(a_2 builder) {
        this.openingTriggers = builder.openingTriggers;
        this.serviceCodes = builder.serviceCodes;
        this.allowBackgroundScanning = builder.allowBackgroundScanning;
        this.scanMode = builder.scanMode;
    }

    public List<c_2> getOpeningTriggers() {
        return openingTriggers;
    }

    public List<Integer> getServiceCodes() {
        return serviceCodes;
    }

    public boolean isAllowBackgroundScanning() {
        return allowBackgroundScanning;
    }

    public OrigoScanMode getScanMode() {
        return scanMode;
    }

    public static class a_2 {
        private final List<c_2> openingTriggers;
        private final List<Integer> serviceCodes;
        private boolean allowBackgroundScanning;
        private OrigoScanMode scanMode = OrigoScanMode.OPTIMIZE_PERFORMANCE;

        public a_2(c_2[] openingTriggers, Integer... serviceCodes) {
            this.openingTriggers = Arrays.asList(openingTriggers);
            this.serviceCodes = Arrays.asList(serviceCodes);
        }

        public a_2 b(boolean allowBackgroundScanning) {
            this.allowBackgroundScanning = allowBackgroundScanning;
            return this;
        }

        public a_2 c(OrigoScanMode scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        public h_2 a() {
            return new h_2(this);
        }
    }
}
