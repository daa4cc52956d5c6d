package com.oblevex.justinmobile.sdk.hce;

import android.app.Activity;

/**
 * Entry point under the name the app calls (AppActivity): {@link JustinHceService#setPreferred}.
 */
public class c {

    public static void i(Activity activity) {
        JustinHceService.setPreferred(activity);
    }
}
