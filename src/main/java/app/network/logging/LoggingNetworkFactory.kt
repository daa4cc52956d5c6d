package app.network.logging

import android.content.Context
import eu.dralania.sharrylogger.api.LogApi
import java.util.concurrent.TimeUnit
import app.converter.CallAdapterFactories
import app.interceptor.LogInterceptorBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

object LoggingNetworkFactory {

    /**
     * Builds the log API on the given client; the base URL is fixed, so every call goes to that
     * one host.
     */
    @JvmStatic
    fun createLogApi(okHttpClient: OkHttpClient): LogApi =
        Retrofit.Builder()
            .addConverterFactory(CallAdapterFactories.converterFactory())
            .baseUrl("https://logging.example/api/v1/")
            .client(okHttpClient)
            .d()
            .create(LogApi::class.java)

    /**
     * With enableHttpLogs false an HTTP logging interceptor is still added, but at level NONE, so
     * nothing is logged.
     */
    @JvmStatic
    fun createLoggingClient(context: Context, apiToken: String, enableHttpLogs: Boolean): OkHttpClient =
        OkHttpClient.Builder()
            .a(if (enableHttpLogs) HttpLoggingInterceptor().apply { b(HttpLoggingInterceptor.Level.BODY) } else HttpLoggingInterceptor().apply { b(HttpLoggingInterceptor.Level.NONE) })
            .a(LogInterceptorBuilder.LogInterceptorConfig(context).build())
            .g(30, TimeUnit.SECONDS)
            .Q(30, TimeUnit.SECONDS)
            .S(30, TimeUnit.SECONDS)
            .a(object : Interceptor {
                // Adds fixed headers to every request; apiToken is captured when the client is
                // built, so a new token needs a new client.
                override fun intercept(chain: Interceptor.Chain): Response {
                    val originalRequest = chain.k()

                    val body = originalRequest.a()
                    val method = originalRequest.h()

                    // Method and body are passed through unchanged, so only the headers differ
                    // from the original request.
                    val request = originalRequest.i()
                        .a("Application-Token", apiToken)
                        .a("Platform", "Android")
                        .a("Connection", "close")
                        .a("Accept", "application/json")
                        .method(method, body)
                        .b()
                    return chain.proceed(request)
                }
            })
            .c()

}
