package com.oblevex.justinmobile.obscured;

/**
 * TransitionCallback extends this. It declares no methods.
 */
public interface Callback {

    // Marker interface for state machine callbacks.
}
