package com.oblevex.justinmobile.sdk.callbacks;

import com.oblevex.justinmobile.obscured.AuditTrailRecord;

/** Told the lock's result of a BLE opening. */
public interface OpenedListener {
    void onOpened(AuditTrailRecord record);
}
