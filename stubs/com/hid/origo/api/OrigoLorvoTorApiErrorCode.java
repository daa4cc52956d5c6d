// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

/** Error codes of the HID server API, looked up by HTTP status. */
public enum OrigoLorvoTorApiErrorCode {
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    CONFLICT(409),
    SERVER_ERROR(500),
    UNKNOWN(-1);

    private final int httpCode;

    OrigoLorvoTorApiErrorCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public static OrigoLorvoTorApiErrorCode origoApiErrorCode(int httpCode) {
        for (OrigoLorvoTorApiErrorCode code : values()) {
            if (code.httpCode == httpCode) {
                return code;
            }
        }
        return UNKNOWN;
    }
}
