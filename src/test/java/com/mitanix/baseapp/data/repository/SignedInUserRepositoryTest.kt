/*
 * Points BaseAuthApi at a MockWebServer through Retrofit and Moshi. It checks that an error
 * response reaches executeWithCallbacks' onError as an ApiError carrying both the body's code and
 * the HTTP status.
 */
package com.mitanix.baseapp.data.repository

import android.app.Application
import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.api.BaseAuthApi
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignedInUserRepositoryTest {
    private val server = MockWebServer()
    private lateinit var api: BaseAuthApi

    @Before
    fun setUp() {
        server.start()
        api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(MoshiConverterFactory.create())
            .build().create(BaseAuthApi::class.java)
        // The same api is also registered in Koin as a single, so anything that resolves
        // BaseAuthApi from Koin talks to the mock server.
        startKoin { modules(module { single { api } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun apiErrorReachesOnError() {
        server.enqueue(MockResponse().setResponseCode(403).setBody("""{"code":7,"error":"forbidden","user_message":"No"}"""))
        var error: ApiError? = null
        // The success lambda is empty, so only onError records anything.
        api.getSignedInUser().executeWithCallbacks(onError = { error = it }) { }
        assertEquals(7, error?.code)
        // The 7 comes from the JSON body and the 403 from the response status, so both sources are
        // checked.
        assertEquals(403, error?.httpResponseCode)
    }
}
