package com.oblevex.justinmobile.obscured;

import com.oblevex.justinmobile.sdk.exceptions.JustinException;

public interface AuditTrailListener {

    /**
     * Triggered when the audit trail information is received.
     * @param serviceList auditTrail
     */
    void onAuditTrail(ServiceList serviceList);


    /**
     * Triggered when an error occurs during the process
     * @param exception exception
     * @param fatal whether this error is fatal
     */
    void onError(JustinException exception, boolean fatal);

}
