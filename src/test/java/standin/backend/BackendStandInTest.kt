package standin.backend

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The start's token refresh against the backend stand-in, over HTTP as the app sends it. */
class BackendStandInTest {

    private val backend = BackendStandIn().start()
    private val client = OkHttpClient()
    private val json = "application/json".toMediaType()

    @After
    fun tearDown() = backend.shutdown()

    private fun call(method: String, path: String, body: String? = null, accessToken: String? = null) =
        client.newCall(
            Request.Builder().url("${backend.url}/en_US/api/v7/$path")
                .header("Application-Token", "dev-api-token")
                .apply { accessToken?.let { header("Access-Token", it) } }
                .method(method, body?.toRequestBody(json))
                .build()
        ).execute().use { it.code to it.body!!.string() }

    @Test
    fun refreshIssuesNewTokensOnceAndTheNewAccessTokenSignsIn() {
        val session = backend.state.issueSession(1L)

        val (code, refreshed) = call("POST", "token", """{"uuid":"u-1","refresh_token":"${session.refreshToken}"}""")
        assertEquals(200, code)
        val newAccess = Regex("\"access_token\":\"([^\"]+)\"").find(refreshed)!!.groupValues[1]
        assertNotEquals(session.accessToken, newAccess)
        assertTrue(Regex("\"expires\":\"\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ\"").containsMatchIn(refreshed))

        assertEquals(401, call("POST", "token", """{"uuid":"u-1","refresh_token":"${session.refreshToken}"}""").first)
        assertEquals(401, call("GET", "users/me", accessToken = session.accessToken).first)
        val (meCode, me) = call("GET", "users/me", accessToken = newAccess)
        assertEquals(200, meCode)
        assertTrue(me.contains("\"email\":\"user@tower.example\""))
    }
}
