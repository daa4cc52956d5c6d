package com.oblevex.justinmobile.obscured;

/**
 * Data carried through a state machine run; implemented by ResponseBase.
 */
public interface Task { }
