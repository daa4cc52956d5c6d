package com.oblevex.justinmobile.obscured;

/**
 * Listener interface for scan events
 */
public interface ScanListener {

    void onStart();

    void onDevice(DeviceInfo device);

    /**
     * Passes the request, an int state and an AuditTrailListener.
     */
    void onScanResult(ProtocolMessage request, int state, AuditTrailListener callback);
}
