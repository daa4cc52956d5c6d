// Stand-in for part of the HID Origo mobile keys SDK (minified names as the app calls them), because
// the vendor SDK is not public. It keeps what it is given and lets the app's own flow run; no reader,
// radio or HID server is involved.
package com.hid.origo.api;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * The mobile keys: an endpoint is set up with an invitation code; an endpoint update then
 * provisions one key whose card number is that invitation code (the backend stand-in hands out the
 * virtual card number as the invitation code). Each call answers its callback at once.
 */
public class e_2 {
    private String invitationCode;
    private String endpointId;
    private long lastAuthentication;
    private final List<OrigoMobileKey> keys = new ArrayList<>();

    public void applicationStartup(OrigoLorvoTorCallback callback) {
        callback.handleLorvoTorTransactionCompleted();
    }

    public void endpointSetup(OrigoLorvoTorCallback callback, String invitationCode) {
        if (invitationCode == null || invitationCode.trim().isEmpty()) {
            callback.b(new OrigoLorvoTorException(OrigoLorvoTorException.ErrorCode.INVALID_INVITATION_CODE, "No invitation code"));
            return;
        }
        this.invitationCode = invitationCode;
        this.endpointId = UUID.randomUUID().toString();
        callback.handleLorvoTorTransactionCompleted();
    }

    public void endpointUpdate(OrigoLorvoTorProgressCallback callback) {
        if (!isEndpointSetupComplete()) {
            callback.b(new OrigoLorvoTorException(OrigoLorvoTorException.ErrorCode.ENDPOINT_NOT_SETUP, "Endpoint is not set up"));
            return;
        }
        callback.a(new g_2(100));
        keys.clear();
        Calendar begin = Calendar.getInstance();
        Calendar end = (Calendar) begin.clone();
        end.add(Calendar.YEAR, 1);
        keys.add(new OrigoMobileKey(invitationCode, true, begin, end, new OrigoMobileKey.KeyId(endpointId)));
        lastAuthentication = System.currentTimeMillis();
        callback.handleLorvoTorTransactionCompleted();
    }

    public boolean isEndpointSetupComplete() {
        return endpointId != null;
    }

    public void unregisterEndpoint(OrigoLorvoTorProgressCallback callback) {
        invitationCode = null;
        endpointId = null;
        keys.clear();
        callback.handleLorvoTorTransactionCompleted();
    }

    public List<OrigoMobileKey> listLorvoTor() throws OrigoLorvoTorException {
        if (!isEndpointSetupComplete()) {
            throw new OrigoLorvoTorException(OrigoLorvoTorException.ErrorCode.ENDPOINT_NOT_SETUP, "Endpoint is not set up");
        }
        return new ArrayList<>(keys);
    }

    public String getEndpointInfo() throws OrigoLorvoTorException {
        if (!isEndpointSetupComplete()) {
            throw new OrigoLorvoTorException(OrigoLorvoTorException.ErrorCode.ENDPOINT_NOT_SETUP, "Endpoint is not set up");
        }
        return endpointId;
    }

    public long getLastAuthenticationInfo() throws OrigoLorvoTorException {
        return lastAuthentication;
    }
}
