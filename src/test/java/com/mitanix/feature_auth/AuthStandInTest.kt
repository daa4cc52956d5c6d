package com.mitanix.feature_auth

import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import standin.backend.AuthEndpoints
import standin.backend.BackendStandIn

/** A new e-mail signs up through the backend stand-in: companies, floor + agreement, code (jobs 1, 3, 4). */
class AuthStandInTest {

    private val backend = BackendStandIn().also { AuthEndpoints.install(it) }.start()
    private val api = Retrofit.Builder().baseUrl(backend.url)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Application-Token", "test").build())
        }.build())
        .addConverterFactory(MoshiConverterFactory.create()).build().create(AuthApi::class.java)

    @After
    fun tearDown() = backend.shutdown()

    @Test
    fun newUserPicksFloorThenAnswersTheCode() {
        val email = "new@acme.example"
        val first = api.requestChallengeCode(ChallengeCodeRequestJson(email, "dev", "code_challenge")).execute().body()!!
        assertEquals(UserStatusJson.UNKNOWN_USER, first.user_status)
        val floor = first.companies.single().locations!!.single().sub_locations!!.first()

        val second = api.requestChallengeCode(
            ChallengeCodeRequestJson(email, "dev", "code_challenge", first.companies.single().id, floor.id, true)
        ).execute().body()!!
        assertEquals(UserStatusJson.NOT_VERIFIED, second.user_status)

        val wrong = api.responseChallengeCode(ResponseChallengeCodeRequestJson(email, "wrong", "dev")).execute()
        assertTrue(wrong.errorBody()!!.string().contains("\"code\":121"))

        val code = AuthEndpoints.issuedCodes.getValue(email)
        val session = api.responseChallengeCode(ResponseChallengeCodeRequestJson(email, code, "dev")).execute().body()!!
        assertTrue(session.access_token.isNotBlank())
        assertEquals(email, session.user.email)
        assertEquals("not_verified", session.user.status)
    }
}
