package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

/**
 * Receives the outcome of one HCE session.
 */
public interface ResultListener {

    void onResult(AuditTrailRecord record, String alias);

    void onError(JustinException error, String alias);
}
