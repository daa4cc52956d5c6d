package com.mitanix.swp.di.data

import zalvevo.createModule
import com.mitanix.base.device.extension.BuildInfo
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.data.extension.signRequest
import com.mitanix.baseapp.data.repository.AppStateRepository
import g3.certificateTransparencyInterceptor
import jo.CallAdapterFactories
import m4.LogInterceptorBuilder
import ob.AppContextHolder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.a_2
import retrofit2.Retrofit
import java.util.UUID
import java.util.concurrent.TimeUnit

val networkModule = createModule {
    val baseApp = AppContextHolder.instance

    addSingle<Retrofit> {
        Retrofit.Builder()
            .baseUrl("https://api.example/${baseApp.selectedLocale}/api/v7/")
            .a(CallAdapterFactories.create())
            .client(get())
            .build()
    }

    addSingle {
        HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
    }

    addSingle {
        OkHttpClient.Builder()
            .a(get<HttpLoggingInterceptor>())
            .a(LogInterceptorBuilder.LogInterceptorConfig(a_2.a(this)).build())
            .b(
                certificateTransparencyInterceptor {
                    includeHost("*.api.example")
                }
            )
            .g(30, TimeUnit.SECONDS)
            .Q(30, TimeUnit.SECONDS)
            .S(30, TimeUnit.SECONDS)
            .a(
                object : Interceptor {
                    // The signature is computed from the incoming request before any headers are
                    // added, so none of the headers set below are covered by it.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Signs the request URL and body with the app's API secret
                        val signature = signRequest(
                            baseApp.apiSecret,
                            chain.request().k().toString(),
                            chain.request().body
                        )

                        // App state is read on every request, so token and sign-in changes apply
                        // to the next call.
                        val appState = get<AppStateRepository>().requireAppState()

                        val language = baseApp.selectedLocale.toString()

                        val request = chain.request()
                            .newBuilder()
                            .a("Application-Token", baseApp.applicationToken)
                            .a("Request-Sign", signature)
                            .a("Platform", "Android")
                            .a("Language", language)
                            .a("App-Version", BuildingConfig.appVersion2)
                            .a("Android-Version", BuildInfo.release)
                            .a("Manufacturer", BuildInfo.manufacturer)
                            .a("Model", BuildInfo.model)
                            .a("Brand", BuildInfo.brand)
                            .a("Device", BuildInfo.device)
                            .a("Accept", "application/json")
                            .a("X-Dralania-Trace-Id", UUID.randomUUID().toString())
                            .a("Connection", "close")
                            .a("Device-Token", appState.deviceToken.toString())
                            .run {
                                if (appState.authState.isSignedIn) {
                                    val token = appState.token
                                    if (token != null) {
                                        a("Access-Token", token.value)
                                    } else {
                                        // A signed-in state with no token aborts the call here, so
                                        // chain.proceed is never reached and nothing is sent
                                        // without Access-Token.
                                        throw Throwable("auth state is SIGNED_IN but token was null")
                                    }
                                } else {
                                    // Not signed in: the builder passes through unchanged and no
                                    // Access-Token header is added.
                                    this
                                }
                            }
                            .method(chain.request().method, chain.request().body)
                            .build()

                        return chain.proceed(request)
                    }
                }
            )
            .build()
    }
}
