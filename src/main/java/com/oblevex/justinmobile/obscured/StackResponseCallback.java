/*
 * Callback receiving a typed response together with the connection state that arrived and the one
 * expected.
 */
package com.oblevex.justinmobile.obscured;

public interface StackResponseCallback<C extends ResponseBase> extends Callback {
    void onResponse(Marker marker, ConnectionStateType arrivedState,
                    ConnectionStateType expectedState, C responseBase);
}
