package start

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.navigation.findNavController
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.ui.activity.AppActivity
import eu.dralania.swp.park125.R
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.BackendStandIn
import standin.backend.BackendState
import standin.keystore.AndroidKeyStoreStandIn

/**
 * The app's start as the runner and the job tests take it: the backend and AndroidKeyStore
 * stand-ins up, the real App created (test classes add @Config(shadows = [ShadowApp::class]) and
 * @LazyApplication(LazyLoad.ON)), then AppActivity launched from the launcher.
 */
class AppStart {
    val backend = BackendStandIn()
    lateinit var activity: AppActivity
    val nav: NavController get() = activity.findNavController(R.id.navHostFragment)

    init {
        AndroidKeyStoreStandIn.install()
        backend.start().pointAppHere()
        val app = RuntimeEnvironment.getApplication() // App.onCreate runs here, after the stand-ins are up
        // The machine is online over Wi-Fi (Robolectric's network has no transport by default).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val wifi = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, wifi)
    }

    /** Stores a signed-in state for [user] (its token and id), as a good sign-in code does (VerifyCodeUseCase). */
    fun signIn(user: BackendState.UserRecord = backend.state.users.first(), developerMenu: Boolean = false): AppStart = apply {
        val session = backend.state.issueSession(user.id)
        val appState = GlobalContext.get().get<AppStateRepository>()
        appState.saveEntity(
            appState.requireAppState().copy(
                authState = AuthState.SIGNED_IN, userId = user.id, tutorialState = TutorialState.FINISHED, developerMenuEnabled = developerMenu,
                token = Token(session.accessToken, session.refreshToken, session.expires)
            )
        )
        settle()
    }

    private var launched: org.robolectric.android.controller.ActivityController<AppActivity>? = null

    fun launch(intent: Intent? = null): AppStart = apply {
        launched = Robolectric.buildActivity(AppActivity::class.java, intent).setup()
        activity = launched!!.get()
        settle()
    }

    /** The user goes Home: the activity is paused and stopped. */
    fun home(): AppStart = apply { launched!!.pause().stop(); settle() }

    /** The stopped activity is finished for good (the user closes the app) and destroyed. */
    fun close(): AppStart = apply { activity.finish(); launched!!.destroy(); settle() }

    /** Goes to [destination] through the app's own graph, as its navigation actions do. */
    fun open(destination: Int, args: Bundle? = null): AppStart = apply {
        nav.navigate(destination, args)
        settle()
    }

    private val workerName = Regex("pool-\\d+-thread-\\d+")

    /** True while one of the app's worker threads (coroutine workers, the repositories' executors) runs rather than waits. */
    private fun workersRunning() = Thread.getAllStackTraces().keys.any {
        it.state == Thread.State.RUNNABLE && (it.name.startsWith("DefaultDispatcher-worker") || workerName.matches(it.name))
    }

    /** Runs the main looper until the stand-in has answered every call it took, the app's workers wait and the looper has stayed idle for a quiet spell of half a second (within 10 s). */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            looper.idle()
            if (backend.unanswered.get() > 0 || !looper.isIdle || workersRunning()) quietSince = System.currentTimeMillis()
            else if (System.currentTimeMillis() - quietSince >= 500) return
            Thread.sleep(20)
        }
    }

    /** Settles until [done] holds, for at most [seconds] (what comes later than the server's answers: a timer, a second fetch, an upload). */
    fun settleUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) settle()
    }

    /** Pulls the shown screen's list to refresh, as the user does (its SwipeRefreshLayout's listener). */
    fun pullToRefresh() {
        fun find(v: View): SwipeRefreshLayout? = if (!v.isShown) null else v as? SwipeRefreshLayout
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(find(activity.window.decorView)!!) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        settle()
    }

    /** The texts the user sees now. */
    fun texts(view: View = activity.window.decorView): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && !view.text.isNullOrBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Destroys the activity first, so views that background work posts to after the test are gone. */
    fun end() {
        try {
            launched?.pause()?.stop()?.destroy()
        } finally { // the next test starts its own App and Koin even when this one's screen failed
            backend.shutdown()
            stopKoin()
        }
    }
}
