/*
 * Passes its four arguments unchanged to HceConfig.setup, so any JustinException that setup throws
 * reaches the caller of k; the class itself holds no state.
 */
package com.oblevex.justinmobile.sdk.hce;

import android.content.Context;

import com.oblevex.justinmobile.obscured.ResultListener;
import com.oblevex.justinmobile.obscured.SessionProvider;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Entry point under the name the app calls (SaltoHardwareScanner): {@link HceConfig#setup}.
 */
public class b_2 {

    public static void k(Context context, SessionProvider retriever, ResultListener listener,
                         Boolean readWrite) throws JustinException {
        HceConfig.setup(context, retriever, listener, readWrite);
    }
}
