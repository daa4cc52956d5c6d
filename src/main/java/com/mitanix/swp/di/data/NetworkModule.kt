/*
 * Builds the Koin network graph: one Retrofit instance backed by one OkHttpClient, which it
 * obtains through get(). Each call first passes through the client's application interceptors in
 * the order they were added: logging, Chucker, then the anonymous header interceptor. It then
 * passes through the certificate-transparency network interceptor. The header interceptor signs
 * the request, reads the current app state, and attaches device, locale, trace and, when signed
 * in, access-token headers. AppContextHolder.instance is read once, when the module is defined,
 * and both singles share it.
 */
package com.mitanix.swp.di.data

import org.koin.dsl.module
import com.mitanix.base.device.extension.getBrand
import com.mitanix.base.device.extension.getDevice
import com.mitanix.base.device.extension.getManufacturer
import com.mitanix.base.device.extension.getModel
import com.mitanix.base.device.extension.getRelease
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.signRequest
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.appmattus.certificatetransparency.certificateTransparencyInterceptor
import retrofit2.converter.moshi.MoshiConverterFactory
import com.mitanix.base.domain.AppContextHolder
import core.instance
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import com.mitanix.swp.device.ServerUrls
import retrofit2.Retrofit
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit

val networkModule = module {
    val baseApp = AppContextHolder.instance

    // The base URL is built once, when Koin first creates this single, so a later change to
    // selectedLocale does not change the path. The Language header is read on each request, so it
    // does follow the change. Retrofit needs the trailing slash to resolve relative endpoint
    // paths.
    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl("${ServerUrls.api}/${baseApp.selectedLocale}/api/v7/")
            .addConverterFactory(MoshiConverterFactory.create())
            .client(get())
            .build()
    }

    single {
        HttpLoggingInterceptor().apply {
            // At level NONE this interceptor passes requests through without logging anything.
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    single {
        OkHttpClient.Builder()
            .addInterceptor(get<HttpLoggingInterceptor>())
            .addInterceptor(ChuckerInterceptor.Builder(androidContext()).build())
            .addNetworkInterceptor(
                certificateTransparencyInterceptor {
                    // This check applies only to hosts that match the pattern; requests to any
                    // other host are not checked.
                    includeHost("*.api.example")
                }
            )
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                object : Interceptor {
                    // This interceptor was added after logging and Chucker, so those two record
                    // the request before the signature and headers below are attached.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Signs the request URL and body with the app's API secret
                        val signature = signRequest(
                            baseApp.apiSecret,
                            chain.request().url.toString(),
                            chain.request().body
                        )

                        // The repository is looked up from Koin on every call, so each request
                        // uses the app state as it is at send time.
                        val appState = get<AppStateRepository>().requireAppState()

                        val language = baseApp.selectedLocale.toString()

                        // addHeader appends rather than replaces, so a header already on the
                        // incoming request is sent twice. The trace id is a fresh UUID on each
                        // pass, so every request gets its own.
                        val request = chain.request()
                            .newBuilder()
                            .addHeader("Application-Token", baseApp.applicationToken)
                            .addHeader("Request-Sign", signature)
                            .addHeader("Platform", "Android")
                            .addHeader("Language", language)
                            .addHeader("App-Version", BuildingConfig.appVersion)
                            .addHeader("Android-Version", getRelease())
                            .addHeader("Manufacturer", getManufacturer())
                            .addHeader("Model", getModel())
                            .addHeader("Brand", getBrand())
                            .addHeader("Device", getDevice())
                            .addHeader("Accept", "application/json")
                            .addHeader("X-Dralania-Trace-Id", UUID.randomUUID().toString())
                            .addHeader("Connection", "close")
                            .addHeader("Device-Token", appState.deviceToken.toString())
                            .run {
                                // Only the signed-in state adds Access-Token; any other state
                                // leaves it off.
                                if (appState.authState.isSignedIn) {
                                    val token = appState.token
                                    if (token != null) {
                                        addHeader("Access-Token", token.accessToken)
                                    } else {
                                        // An IOException thrown here makes OkHttp fail the call
                                        // with this error, so the request is never sent without
                                        // its token.
                                        throw IOException("auth state is SIGNED_IN but token was null")
                                    }
                                } else {
                                    // Returning the builder unchanged lets signed-out requests go
                                    // on without an access token.
                                    this
                                }
                            }
                            .method(chain.request().method, chain.request().body)
                            .build()

                        // Passes the rebuilt request down the chain, where the
                        // certificate-transparency interceptor runs before the request reaches the
                        // network.
                        return chain.proceed(request)
                    }
                }
            )
            .build()
    }
}
