// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

import java.util.Calendar;

/** A provisioned key: card number (d), activated (f), begin (c) and end (e) date, key id (b). */
public class OrigoMobileKey {
    private final String cardNumber;
    private final Boolean activated;
    private final Calendar beginDate;
    private final Calendar endDate;
    private final KeyId keyId;

    public OrigoMobileKey(String cardNumber, Boolean activated, Calendar beginDate, Calendar endDate, KeyId keyId) {
        this.cardNumber = cardNumber;
        this.activated = activated;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.keyId = keyId;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String d() {
        return cardNumber;
    }

    public Boolean f() {
        return activated;
    }

    public Calendar c() {
        return beginDate;
    }

    public Calendar e() {
        return endDate;
    }

    public KeyId b() {
        return keyId;
    }

    /** The key's identifier; b() is its text. */
    public static class KeyId {
        private final String id;

        public KeyId(String id) {
            this.id = id;
        }

        public String b() {
            return id;
        }
    }
}
