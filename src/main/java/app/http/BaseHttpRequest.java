package app.http;

import com.google.firebase.crashlytics.internal.network.HttpMethod;

import network.RequestData;

/** An HTTP request to the mobile-keys back-end: address, body, method and the Origo auth token. */
public abstract class BaseHttpRequest {
    protected final String url;
    protected final String endPoint;
    protected final RequestData data;
    protected final HttpMethod method;
    protected final String origoAuthHeaderToken;

    protected BaseHttpRequest(String url, String endPoint, RequestData data, HttpMethod method, String origoAuthHeaderToken) {
        this.url = url;
        this.endPoint = endPoint;
        this.data = data;
        this.method = method;
        this.origoAuthHeaderToken = origoAuthHeaderToken;
    }
}
