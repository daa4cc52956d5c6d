package com.oblevex.justinmobile.obscured;

/**
 * Marks an event of a state machine.
 */
public interface ConnectionEventType extends Marker { }
