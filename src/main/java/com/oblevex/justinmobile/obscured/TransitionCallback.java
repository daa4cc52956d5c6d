/*
 * Callback run on a transition with the target state and the data passed along with the event.
 */
package com.oblevex.justinmobile.obscured;

public interface TransitionCallback<C extends Task> extends Callback {

    void onTransition(Environment2 stateTo, C data);
}
