package com.oblevex.justinmobile.sdk.hce;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.oblevex.justinmobile.obscured.ResultListener;
import com.oblevex.justinmobile.obscured.SessionProvider;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * What the HCE service needs for a session: where keys come from, who gets the result, and
 * whether the lock may update the key (read/write).
 */
public class HceConfig {

    private static volatile SessionProvider keyRetriever;
    private static volatile ResultListener resultListener;
    private static volatile Boolean shouldStart = Boolean.FALSE;

    /**
     * Sets up NFC openings and enables the HCE service component.
     *
     * @throws JustinException 400 without a context or key retriever.
     */
    public static void setup(Context context, SessionProvider retriever, ResultListener listener,
                             Boolean readWrite) throws JustinException {
        if (context == null || retriever == null) {
            throw new JustinException(400);
        }
        keyRetriever = retriever;
        resultListener = listener;
        shouldStart = readWrite != null ? readWrite : Boolean.FALSE;
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, JustinHceService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public static SessionProvider getKeyRetriever() {
        return keyRetriever;
    }

    public static Boolean shouldStart() {
        return shouldStart;
    }

    public static ResultListener getResultListener() {
        return resultListener;
    }
}
