package eu.dralania.sharrylogger

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.BackendStandIn

/** Logger (issue 18): logged events are stored, then LogWorker uploads them (POST logs) to the logging URL setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LogUploadTest {

    private val backend = BackendStandIn().start().also { it.pointAppHere() }

    @After
    fun tearDown() = backend.shutdown()

    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle() // WorkManager hands work over through the main thread
            Thread.sleep(50)
        }
    }

    @Test
    fun storedEventsAreUploadedToTheLoggingServer() {
        val context = RuntimeEnvironment.getApplication()
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        WorkManager.initialize(context, Configuration.Builder().build())

        DralaniaLogger.init(context, "log-token", false, "4.0.7", "logger-key")
        // init's own upload run (nothing stored yet) finishes first.
        waitFor { WorkManager.getInstance(context).getWorkInfosForUniqueWork("LogWorker").get().all { it.state.isFinished } }
        DralaniaLogger.logEvent("user-1", LogComponent.CORE, LogLevel.INFO, KibanaMessageType.AppLaunched)
        waitFor { java.util.concurrent.Executors.newSingleThreadExecutor().submit<Boolean> { DralaniaLogger.logDaoInstance.allLogs.isNotEmpty() }.get() }
        // An error asks for an upload at once.
        DralaniaLogger.logEvent("user-1", LogComponent.CORE, LogLevel.ERROR, KibanaMessageType.AppLaunched)
        waitFor { backend.state.logs.isNotEmpty() }

        assertTrue(backend.state.logs.any { it["message"] == "App launched" && it["user_id"] == "user-1" })
    }
}
