package com.oblevex.justinmobile.obscured;

/**
 * Unrecoverable failure of the versioned stack. Over HCE it surfaces as an HceRuntimeException.
 */
public class StackException extends HceRuntimeException {

    public StackException(String message) {
        super(message);
    }
}
