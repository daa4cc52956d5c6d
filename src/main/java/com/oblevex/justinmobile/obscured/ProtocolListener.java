package com.oblevex.justinmobile.obscured;

/**
 * A result listener that is also told when the lock changed the key.
 */
public interface ProtocolListener extends ResultListener {

    void onKeyChanged(ProtocolMessage key, String alias);
}
