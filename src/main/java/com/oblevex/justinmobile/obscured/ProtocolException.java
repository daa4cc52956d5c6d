package com.oblevex.justinmobile.obscured;

/**
 * Checked: an event that the state machine cannot take in its current state.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }
}
