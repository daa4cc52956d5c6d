// Stand-in for Stetho's OkHttp interceptor (com.facebook.stetho:stetho-okhttp3), because Stetho is not
// served on Maven Central. Stetho only mirrors traffic to a desktop inspector, so this passes every
// call through unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
