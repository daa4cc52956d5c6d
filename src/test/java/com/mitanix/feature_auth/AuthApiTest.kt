package com.mitanix.feature_auth

import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Sign-in by e-mail code (jobs 1 and 4) as the app's AuthApi and Json adapters speak it. */
class AuthApiTest {

    private val server = MockWebServer()
    private lateinit var api: AuthApi

    @Before
    fun setUp() {
        server.start()
        api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create()).build().create(AuthApi::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun requestCodeForUnknownUserGivesCompanies() {
        server.enqueue(MockResponse().setBody(
            """{"user_status":"UNKNOWN_USER","companies":[{"id":7,"name":"Acme","locations":[]}]}"""))

        val body = api.requestChallengeCode(ChallengeCodeRequestJson("ann@acme.example", "dev-1", "code_challenge"))
            .execute().body()!!

        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/auth/challenge", request.path)
        val sent = request.body.readUtf8()
        assertTrue(sent, sent.contains("\"email\":\"ann@acme.example\"") && sent.contains("\"device_id\":\"dev-1\"")
            && sent.contains("\"type\":\"code_challenge\""))
        assertEquals(UserStatusJson.UNKNOWN_USER, body.user_status)
        assertEquals(7L, body.companies.single().id)
    }

    @Test
    fun wrongCodeIsAnApiError() {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"code":121,"user_message":"Wrong code"}"""))

        val response = api.responseChallengeCode(ResponseChallengeCodeRequestJson("ann@acme.example", "0000", "dev-1")).execute()

        assertEquals("/auth/challenge/response", server.takeRequest().path)
        assertEquals(false, response.isSuccessful)
        assertTrue(response.errorBody()!!.string().contains("121"))
    }
}
