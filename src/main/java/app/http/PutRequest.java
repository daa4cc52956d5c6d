/*
 * HTTP request preset to the PUT method; the URL, endpoint, body data and auth token pass
 * unchanged to the base class.
 */
package app.http;

import com.google.firebase.crashlytics.internal.network.HttpMethod;

import network.RequestData;

public class PutRequest extends BaseHttpRequest {

    public PutRequest(String url, String endPoint, RequestData data, String origoAuthHeaderToken) {
        super(url, endPoint, data, HttpMethod.PUT, origoAuthHeaderToken);
    }
}
