package com.oblevex.justinmobile.obscured;

/**
 * Marks a state of a state machine (see ConnectionStateType).
 */
public interface Environment2 { }
