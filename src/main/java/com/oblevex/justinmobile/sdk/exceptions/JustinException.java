package com.oblevex.justinmobile.sdk.exceptions;

/**
 * Failure of a JustIN operation, identified by its error code (400 generic, 402 invalid key,
 * 410 no lock found, 412 unsupported protocol version, 413 stack error, 414 lock status 1, ...).
 */
public class JustinException extends Exception {

    private final int errorCode;

    public JustinException(int errorCode) {
        super("JustIN error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
