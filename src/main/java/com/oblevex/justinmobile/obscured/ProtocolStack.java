/*
 * Lists the protocol stack versions; the HCE service builds its layer on STACK_0100.
 */
package com.oblevex.justinmobile.obscured;

public class ProtocolStack {

    public enum StackVersion {
        STACK_0100,
        STACK_UNKNOWN
    }
}
