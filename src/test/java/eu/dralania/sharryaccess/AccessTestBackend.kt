package eu.dralania.sharryaccess

import android.content.Context
import android.os.Looper
import app.access.KibanaLogCallback
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.domain.BuildingConfig
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

/**
 * The card endpoints of the backend for one signed-in user (id 7), with state in memory: an issued
 * card is listed and active, a revoked or cancelled one is gone. One server per test process,
 * because ApiManager keeps the first API it is given.
 */
object AccessTestBackend {
    const val USER_ID = 7L
    const val KN = "00112233445566778899AABBCCDDEEFF"
    /** A JustIN key: system records ID_0, ID_1 (IDD 11223344), ID_2 (Kn) and one readable record. */
    const val SALTO_KEY = "C00101" + "C10411223344" + "C210" + KN + "C3050CC502AABB"

    data class Card(val number: String, var state: String)

    var card: Card? = null
    var saltoKey: String? = null
    val revoked = mutableListOf<String>()
    val logs = mutableListOf<String>()

    val server: MockWebServer by lazy {
        MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
            }
            start()
        }
    }

    @Synchronized
    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        val path = url.encodedPath.removePrefix("/api/")
        val cardNumber = url.queryParameter("card_number")
        return when {
            request.method == "POST" && path == "card/salto/binary-key" -> {
                saltoKey = SALTO_KEY
                card = Card("SALTO-0001", "ISSUED")
                json("""{"data":{"binary_key":"$SALTO_KEY","card_number":"SALTO-0001"}}""")
            }
            request.method == "POST" && path == "card/virtual/issue" -> {
                card = Card("BIO-0001", "ISSUED")
                // The invitation code is what the BioStar SDK loads as its access levels: Base64 of a
                // JSON array (here an empty one).
                json("""{"success":true,"invitation_code":"W10="}""")
            }
            request.method == "GET" && path == "card/salto/binary-key" ->
                json("""{"data":{"binary_key":${saltoKey?.let { "\"$it\"" }},"card_number":${card?.let { "\"${it.number}\"" }}}}""")
            request.method == "GET" && path == "card/virtual" ->
                json(card?.let { """{"success":true,"virtual_card_number":"${it.number}"}""" } ?: """{"success":false}""")
            request.method == "GET" && path == "card/virtual/active" -> card?.takeIf { it.number == cardNumber }?.let {
                json("""{"virtual_card_number":"${it.number}","is_card_active":${it.state == "ISSUED"},"card_state":"${it.state}","user_id":$USER_ID,"created_at":"2026-12-01T10:00:00.000Z"}""")
            } ?: MockResponse().setResponseCode(404).setBody("""{"code":404,"error":"card not found"}""")
            request.method == "POST" && path == "card/virtual/revoke/$USER_ID" -> {
                val body = request.body.readUtf8()
                val number = Regex("\"card_number\":\"([^\"]+)\"").find(body)?.groupValues?.get(1)
                if (number != null && number == card?.number) {
                    revoked += number
                    card = null
                    saltoKey = null
                    json("""{"success":true}""")
                } else json("""{"success":false}""")
            }
            else -> MockResponse().setResponseCode(404).setBody("""{"code":404,"error":"no such endpoint"}""")
        }
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /** DralaniaAccess started against this backend for the given provider, as App.initAccess does. */
    fun initAccess(context: Context, provider: CardProvider) {
        AppContextHolder.init(context)
        BuildingConfig.timezone = "America/New_York"
        DralaniaAccess.init(
            "test-token", false, server.url("/api/").toString(), server.hostName, true, listOf(1),
            listOf(provider), "Main Tower Plaza", "4.0.7.4637-tower-play-release", 4637, null,
            object : KibanaLogCallback {
                override fun log(level: LogLevel, kibanaMessage: KibanaMessageType, triggeredBy: String?, extras: Map<String, String>) {
                    synchronized(logs) { logs += "${level.name}: ${kibanaMessage.message} | $triggeredBy" }
                }
            },
            context.getSharedPreferences("access-test", Context.MODE_PRIVATE),
            "SWP", "access", android.R.drawable.ic_lock_lock, android.R.string.ok, android.R.string.ok,
        ) { "user-7" }
    }

    /** Runs the main looper until check gives a value (the managers work on background threads). */
    fun <T> await(what: String, timeoutMs: Long = 10_000, check: () -> T?): T {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        fail("Timed out waiting for $what; log: $logs")
        throw IllegalStateException()
    }
}
