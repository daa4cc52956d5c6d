// Stand-in for part of the HID Origo SDK's network layer (minified package as the app imports it), because
// the vendor SDK is not public and the HID server cannot be reached from here.
package oa;

import com.hid.origo.network.apiendpoint.EndpointRequest;

import okhttp3.Response;

/** Sends requests to the HID server; with no server here, every request fails as unreachable (503). */
public class ApiService {
    private static final ApiService INSTANCE = new ApiService();

    public interface ResponseListener {
        void onSuccess(Response response);

        void onFailure(int errorCode, Response response, String message);
    }

    public static ApiService getInstance() {
        return INSTANCE;
    }

    public void send(EndpointRequest request, ResponseListener listener) {
        listener.onFailure(503, null, "HID server not reachable: " + request.getEndpoint());
    }
}
