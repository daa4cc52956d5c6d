// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

/** A failed mobile keys transaction, with its error code and cause text. */
public class OrigoLorvoTorException extends Exception {
    public enum ErrorCode {
        INVALID_INVITATION_CODE,
        ENDPOINT_NOT_SETUP,
        INTERNAL_ERROR
    }

    private final ErrorCode errorCode;
    private final String causeMessage;

    public OrigoLorvoTorException(ErrorCode errorCode, String causeMessage) {
        super(errorCode + ": " + causeMessage);
        this.errorCode = errorCode;
        this.causeMessage = causeMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getCauseMessage() {
        return causeMessage;
    }
}
