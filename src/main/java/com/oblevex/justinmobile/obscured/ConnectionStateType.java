package com.oblevex.justinmobile.obscured;

/**
 * Marks a state of a state machine.
 */
public interface ConnectionStateType extends Environment2 { }
