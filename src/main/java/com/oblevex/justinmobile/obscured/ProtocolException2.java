package com.oblevex.justinmobile.obscured;

/**
 * Unchecked failure of the JustIN command layer (bad command, no key, wrong state).
 */
public class ProtocolException2 extends RuntimeException {

    public ProtocolException2(String message) {
        super(message);
    }
}
