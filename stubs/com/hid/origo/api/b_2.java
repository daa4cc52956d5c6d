// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/** The API configuration the app builds with b_2.a_2: application id (c), description (b), NFC parameters (d). */
public class b_2 {
    private final String applicationId;
    private final String applicationDescription;
    private final NfcParameters nfcParameters;

    private b_2(a_2 builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.nfcParameters = builder.nfcParameters;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public NfcParameters getNfcParameters() {
        return nfcParameters;
    }

    public static class a_2 {
        private String applicationId;
        private String applicationDescription;
        private NfcParameters nfcParameters;

        public a_2 c(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public a_2 b(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public a_2 d(NfcParameters nfcParameters) {
            this.nfcParameters = nfcParameters;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
