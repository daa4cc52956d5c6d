package com.oblevex.justinmobile.obscured;

/**
 * Marker for state machine listeners.
 */
public interface BaseListener { }
