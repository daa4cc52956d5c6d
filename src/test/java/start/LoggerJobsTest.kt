/*
 * Runs the real logger behind App's start: API calls and errors are stored in the log database,
 * and an ERROR makes LogWorker upload the stored logs to the backend, after which the sent rows
 * are deleted. That work runs on other threads, so checks poll with `waitFor`, idling the main
 * looper and sleeping in real time. Each test gets a fresh `start` on a validated Wi-Fi network
 * and ends it afterwards. The second test stops Koin and builds a new App over the same stored
 * preferences, to stand for a second process start.
 */
package start

import android.content.Context
import android.content.ContextWrapper
import android.net.ConnectivityManager
import app.log.model.LogItem
import com.mitanix.swp.device.App
import org.koin.core.context.stopKoin
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import android.net.NetworkCapabilities
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.swp.device.PushMessageService
import com.mitanix.swp.device.ShadowApp
import eu.dralania.sharrylogger.DralaniaLogger
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The logger from App's start: events go to the log database, LogWorker uploads them (POST logs) and deletes what was sent. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class LoggerJobsTest {
    private lateinit var start: AppStart

    @Before
    fun setUp() {
        // A fresh start per test, so stored logs and backend state from one test do not reach the
        // next.
        start = AppStart()
        // The Wi-Fi network has internet, validated (LogWorker waits for a connected network).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            for (c in listOf(NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED)) shadowOf(it).addCapability(c)
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
    }

    @After
    fun tearDown() = start.end()

    private fun waitFor(what: () -> Boolean): Boolean {
        // Real time is used, not the looper's clock, because the database and upload work runs on
        // background threads. The final check is returned, so a timeout reads as false.
        val end = System.currentTimeMillis() + 15_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return what()
    }

    /**
     * The log table is read on a separate thread and the call blocks on the result, keeping the
     * query off the test's main thread.
     */
    private fun stored() = Executors.newSingleThreadExecutor().submit<List<LogItem>> { DralaniaLogger.logDaoInstance.allLogs.map { it.logItem } }.get()
    private fun storedMessages() = stored().map { it.message }

    /**
     * Uploads are recorded from background threads, so the backend state is read under its lock.
     */
    private fun uploaded(message: String) = synchronized(start.backend.state) { start.backend.state.logs.filter { it["message"] == message } }

    @Test
    fun apiCallsAreLoggedAndAnErrorUploadsTheLogsWhichAreThenDeleted() {
        start.signIn().launch()
        val users = GlobalContext.get().get<SignedInUserRepository>()
        assertTrue(waitFor { users.getCurrentUserUuid() != null })
        // The dashboard's calls made for the signed-in user are logged with their timeline.
        assertTrue(waitFor { "Request timeline" in storedMessages() })

        // A push the app can't read is logged as an ERROR, which asks LogWorker to upload at once.
        Robolectric.buildService(PushMessageService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("title" to "?", "body" to "?", "click_action" to "app/Unknown/1")))
        val invalid = "Notification received not valid remote notification"
        assertTrue(waitFor { uploaded(invalid).isNotEmpty() })
        // Every uploaded timeline carries the signed-in user's uuid.
        assertTrue(uploaded("Request timeline").all { it["user_id"] == users.getCurrentUserUuid() })
        assertTrue(uploaded("Request timeline").isNotEmpty())
        // After the upload, the sent error row is removed from the database.
        assertTrue(waitFor { invalid !in storedMessages() })
    }

    @Test
    fun aProcessStartWithASignedInUserStoredLogsAppLaunchedForThatUser() {
        start.signIn().launch()
        val users = GlobalContext.get().get<SignedInUserRepository>()
        assertTrue(waitFor { users.getCurrentUserUuid() != null })
        val uuid = users.getCurrentUserUuid()!!
        // The launch may still be stored or may already be uploaded, so either place counts.
        val launched = { stored().any { it.message == "App launched" && it.userId == uuid } || uploaded("App launched").any { it["user_id"] == uuid } }
        assertTrue(!launched()) // the first start had no stored user
        // The process starts again over the stored preferences: a new App, created as Android does.
        stopKoin()
        // The new App gets the existing application's base context through `attachBaseContext`, as
        // Android would do before onCreate. It therefore reads the preferences where the first
        // start stored the signed-in user.
        App().apply { ReflectionHelpers.callInstanceMethod<Unit>(ContextWrapper::class.java, this, "attachBaseContext", ClassParameter.from(Context::class.java, RuntimeEnvironment.getApplication().baseContext)) }.onCreate()
        assertTrue(waitFor(launched))
    }
}
