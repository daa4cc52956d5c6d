/*
 * Builds the HTTP stack for AccessApi. createOkHttpClient assembles an OkHttp client with logging,
 * certificate transparency checks, caller interceptors, timeouts and fixed headers.
 * createAccessApi then wraps that client in Retrofit with Moshi parsing, so the client must be
 * built first and passed in.
 */
package eu.dralania.sharryaccess.data.api

import com.appmattus.certificatetransparency.certificateTransparencyInterceptor

import com.facebook.stetho.okhttp3.StethoInterceptor

import loginterceptor.LogInterceptorBuilder

import com.mitanix.base.domain.AppContextHolder

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Endpoint paths resolve against apiUrl, and Retrofit's baseUrl throws if apiUrl does not end in a
 * slash.
 */
fun createAccessApi(okHttpClient: OkHttpClient, apiUrl: String): AccessApi {
    return Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(apiUrl)
        .client(okHttpClient)
        .build()
        .create(AccessApi::class.java)
}

fun createOkHttpClient(
    apiToken: String,
    baseApiUrl: String,
    enableHttpLogs: Boolean,
    interceptors: List<Interceptor>?
): OkHttpClient {
    val okHttpClientBuilder = OkHttpClient.Builder()
    okHttpClientBuilder.addInterceptor(
        HttpLoggingInterceptor().apply {
            level = if (enableHttpLogs) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
        }
    ).addNetworkInterceptor(
        certificateTransparencyInterceptor {
            +"*.$baseApiUrl"
        }
    )

    // Application interceptors run in the order added, so these and the HTTP logger above see each
    // request before the header interceptor at the bottom adds its headers; network interceptors
    // such as Stetho see the final request.
    interceptors?.run {
        forEach { interceptor -> okHttpClientBuilder.addInterceptor(interceptor) }
    }

    if (enableHttpLogs) {
        okHttpClientBuilder.addNetworkInterceptor(StethoInterceptor())
    }

    if (enableHttpLogs) {
        okHttpClientBuilder.addInterceptor(
            LogInterceptorBuilder.LogInterceptorConfig(AppContextHolder.getContext()).build(),
        )
    }
    okHttpClientBuilder.connectTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
    // Every pass through this interceptor gets a fresh random trace id; addHeader appends, so a
    // header already set upstream ends up with two values instead of being replaced.
    okHttpClientBuilder.addInterceptor { chain: Interceptor.Chain ->
        val request = chain.request()
        val body = request.body
        val method = request.method

        val builderRequest = request.newBuilder()
            .addHeader("Application-Token", apiToken)
            .addHeader("Platform", "Android")
            .addHeader("Connection", "close")
            .addHeader("Accept", "application/json")
            .addHeader("X-Dralania-Trace-Id", UUID.randomUUID().toString())
            .method(method, body)
            .build()

        chain.proceed(builderRequest)
    }

    return okHttpClientBuilder.build()
}
