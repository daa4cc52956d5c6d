/*
 * Unchecked exception that carries only a message, handed to RuntimeException.
 */
package com.oblevex.justinmobile.obscured;

public class UnknownStackVersionException extends RuntimeException {

    public UnknownStackVersionException(String message) {
        super(message);
    }
}
