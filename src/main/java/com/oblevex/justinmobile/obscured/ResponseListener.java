/*
 * Receives a task of type C through onResponse, which may throw ProtocolException.
 */
package com.oblevex.justinmobile.obscured;

public interface ResponseListener<C extends Task> extends BaseListener {

    void onResponse(C task) throws ProtocolException;
}
