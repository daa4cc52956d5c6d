package com.oblevex.justinmobile.obscured;

/**
 * Unchecked failure of the stack; the ISO layer answers 6F00 on it.
 */
public class HceRuntimeException extends RuntimeException {

    public HceRuntimeException(String message) {
        super(message);
    }
}
