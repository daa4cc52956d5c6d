package com.oblevex.justinmobile.obscured;

/**
 * A state holder that can also be moved to a state directly.
 */
public class BaseStateMachine extends ResponseBase {

    public void setState(ConnectionStateType state) {
        setEventHolder(state);
    }
}
