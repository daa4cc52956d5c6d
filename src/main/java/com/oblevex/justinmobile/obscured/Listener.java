package com.oblevex.justinmobile.obscured;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface Listener {

    // Marker interface.
}
