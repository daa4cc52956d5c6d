package eu.dralania.sharryaccess

import android.content.Context
import android.os.Looper
import app.access.KibanaLogCallback
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.domain.BuildingConfig
import eu.dralania.sharryaccess.domain.entity.CardProvider
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogLevel
import okhttp3.Interceptor
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import standin.backend.AccessEndpoints
import standin.backend.BackendStandIn

/**
 * The backend stand-in with its card endpoints (AccessEndpoints) for its first user, signed in: an issued
 * card is listed and active, a revoked or cancelled one is gone. One server per test process,
 * because ApiManager keeps the first API it is given.
 */
object AccessTestBackend {
    val SALTO_KEY = AccessEndpoints.SALTO_KEY

    val backend: BackendStandIn by lazy { BackendStandIn().start() }
    val access get() = AccessEndpoints.of(backend)
    val revoked get() = access.revoked
    val logs = mutableListOf<String>()
    private val accessToken by lazy { backend.state.issueSession(backend.state.users.first().id).accessToken }

    /** DralaniaAccess started against this backend for the given provider, as App.initAccess does. */
    fun initAccess(context: Context, provider: CardProvider) {
        AppContextHolder.init(context)
        BuildingConfig.timezone = "America/New_York"
        DralaniaAccess.init(
            "test-token", false, backend.url + "/api/v1/", "127.0.0.1", true, listOf(1),
            listOf(provider), "Main Tower Plaza", "4.0.7.4637-tower-play-release", 4637,
            listOf(Interceptor { it.proceed(it.request().newBuilder().addHeader("Access-Token", accessToken).build()) }), // as the app's signed-in client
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
