/*
 * Callback that receives a StateMachineException together with a response of type C.
 */
package com.oblevex.justinmobile.obscured;

public interface ResultCallback2<C extends ResponseBase> extends Callback {
    void onResult(StateMachineException exception, C response);
}
