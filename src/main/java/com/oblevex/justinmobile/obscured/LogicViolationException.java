package com.oblevex.justinmobile.obscured;

/**
 * Checked: an event that the state machine cannot take in its current state.
 */
public class LogicViolationException extends Exception {

    public LogicViolationException(String message) {
        super(message);
    }
}
