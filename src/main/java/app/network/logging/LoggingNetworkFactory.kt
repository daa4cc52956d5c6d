/*
 * Builds the HTTP stack for the logging service. createLoggingClient returns an OkHttpClient with
 * optional body logging, a configured log interceptor, 30-second timeouts and fixed request
 * headers carrying the application token. createLogApi wraps any given client in a Retrofit LogApi
 * that parses JSON with Moshi against the logging server's base URL. The two are independent, so
 * the client passed to createLogApi decides which headers and timeouts apply.
 */
package app.network.logging

import android.content.Context
import eu.dralania.sharrylogger.api.LogApi
import java.util.concurrent.TimeUnit
import loginterceptor.LogInterceptorBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object LoggingNetworkFactory {

    @JvmStatic
    fun createLogApi(okHttpClient: OkHttpClient): LogApi =
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create())
            .baseUrl("${com.mitanix.swp.device.ServerUrls.logging}/api/v1/")
            .client(okHttpClient)
            .build()
            .create(LogApi::class.java)

    @JvmStatic
    fun createLoggingClient(context: Context, apiToken: String, enableHttpLogs: Boolean): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(if (enableHttpLogs) HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY } else HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.NONE })
            .addInterceptor(LogInterceptorBuilder.LogInterceptorConfig(context).build())
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(object : Interceptor {
                // Added after the logging interceptors, so they see the request without these
                // headers; addHeader appends, so a header already present under the same name is
                // kept as well.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.request()

                    val body = originalRequest.body
                    val method = originalRequest.method

                    val request = originalRequest.newBuilder()
                        .addHeader("Application-Token", apiToken)
                        .addHeader("Platform", "Android")
                        .addHeader("Connection", "close")
                        .addHeader("Accept", "application/json")
                        .method(method, body)
                        .build()
                    return chain.proceed(request)
                }
            })
            .build()

}
