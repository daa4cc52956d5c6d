/*
 * Drives the app's start-up jobs through real screens under Robolectric, with ScreenJobs supplying
 * the started app, navigation and tap helpers. A @Before hook replaces the backend HTTP server's
 * root handler with a gate that reads two volatile flags. While drop is set, each exchange is
 * closed unanswered. While holdEvents is set, requests whose path ends in /events wait on a
 * semaphore until the test releases permits. Tests toggle these flags around screen openings, so
 * the order matters: set the flag before the request leaves, and clear it before releasing. @After
 * frees any blocked server thread and restores the Joda clock that one test fixes.
 */
package start

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.swp.device.ShadowApp
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import eu.dralania.swp.park125.R
import android.os.Looper
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Semaphore
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.backend.BackendStandIn
import standin.backend.AuthEndpoints

/** Base-layer jobs from the app's start (user cache, locale, lists, offline overlay, errors, dialogs), each through a real screen that uses it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class BaseJobsTest : ScreenJobs() {
    @Volatile private var drop = false
    /**
     * Starts with no permits, so each held /events request blocks in acquire until a release hands
     * one out; surplus permits let later requests through without waiting.
     */
    private val held = Semaphore(0)
    /**
     * Clearing this does not wake requests already blocked in acquire, so the tests also release
     * the semaphore after clearing it.
     */
    @Volatile private var holdEvents = false

    @Before
    fun gate() {
        // The stand-in's server answers through this gate: dropped connections (server unreachable) or held event pages.
        val server = BackendStandIn::class.java.getDeclaredField("server").apply { isAccessible = true }.get(start.backend) as HttpServer
        val answer = BackendStandIn::class.java.getDeclaredMethod("answer", HttpExchange::class.java).apply { isAccessible = true }
        // The old root context is removed first because HttpServer.createContext throws
        // IllegalArgumentException for a path that already has a context.
        server.removeContext("/")
        server.createContext("/") { ex ->
            if (drop) return@createContext ex.close()
            // acquire blocks the server thread, not the test thread, so the screen stays in its
            // loading state while the test inspects it.
            if (holdEvents && ex.requestURI.path.endsWith("/events")) held.acquire()
            answer.invoke(start.backend, ex)
        }
    }

    /**
     * Releasing ten permits unblocks any /events request still held when a test failed before its
     * own release; setCurrentMillisSystem undoes the fixed clock from the time picker test.
     */
    @After
    fun after() { held.release(10); DateTimeUtils.setCurrentMillisSystem() } // then ScreenJobs ends the start

    /**
     * Walks the tree depth-first from the decor view and keeps only shown views; a hidden parent
     * cuts off its whole subtree, so views of GONE containers are never returned.
     */
    private fun views(v: View = start.activity.window.decorView): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Uses the most recently created dialog; !! fails the test if that dialog has no window.
     */
    private fun dialogRoot() = ShadowDialog.getLatestDialog().window!!.decorView

    /**
     * first throws NoSuchElementException unless a shown RecyclerView has this id, so it works
     * only while a list screen is on top.
     */
    private fun list() = views().filterIsInstance<RecyclerView>().first { it.id == R.id.recycler_view_list }

    private fun setOnline(online: Boolean) {
        val connectivity = start.activity.getSystemService(ConnectivityManager::class.java)
        // An empty capabilities object reads as offline, and one with a Wi-Fi transport reads as
        // online; the no-internet dialog test switches between these two states between its taps.
        val caps = ShadowNetworkCapabilities.newInstance().also { if (online) shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun dashboardShowsTheUserFromUsersMe() {
        // The name is changed in the backend state before sign-in, so the users/me answer already
        // carries it.
        start.backend.state.users.first().name = "Bea"
        start.signIn().launch()
        val profile = start.texts(widget("PROFILE")) // the profile widget shows the signed-in user (users/me)
        assertTrue(profile.toString(), profile.any { it.contains("Bea") })
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun activityTakesTheAppLocaleNotTheDevicesOne() {
        // The device qualifier above is German, yet the activity's configuration must put
        // Locale.US first.
        start.signIn().launch()
        assertEquals(Locale.US, start.activity.resources.configuration.locales[0])
    }

    @Test
    fun eventListShowsSkeletonThenRowsRefreshesAndPages() {
        start.signIn().launch()
        // The events widget is found while the dashboard loads freely, and only then are events
        // held, so only the request made by opening the list is blocked.
        widget("EVENTS")
        holdEvents = true
        title("EVENTS")
        assertEquals(5, list().adapter!!.itemCount) // skeleton rows while the first page is on its way
        holdEvents = false
        // The flag is cleared before releasing, so the held request completes and any later events
        // request goes straight through.
        held.release(10)
        start.settle()
        assertTrue(start.texts().contains("Event 1"))
        // Counts the events requests so far, so the refresh must add exactly one.
        val fetched = start.backend.received.count { it.second == "events" }
        start.pullToRefresh()
        assertEquals(fetched + 1, start.backend.received.count { it.second == "events" })
        // Each scroll to the last row, followed by settle, can load another page; two rounds must
        // reach the row Event 30.
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        start.settle()
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        start.settle()
        assertTrue(start.texts().toString(), start.texts().contains("Event 30"))
    }

    @Test
    fun unreachableServerShowsTheOfflineOverlayAndRetryLoads() {
        start.signIn().launch()
        widget("EVENTS")
        // Dropping starts only after the dashboard has loaded, so only the list screen's request
        // fails.
        drop = true
        title("EVENTS")
        assertTrue(start.texts().contains(start.activity.getString(R.string.offline_screen_offline_message)))
        drop = false
        // With drop cleared, the overlay's action button retries the load, which must now succeed
        // and remove the overlay.
        tap(R.id.btnAction)
        assertTrue(start.texts().contains("Event 1"))
        assertTrue(!start.texts().contains(start.activity.getString(R.string.offline_screen_offline_message)))
    }

    @Test
    fun emptyListShowsTheEmptyView() {
        start.signIn().launch().open(64) // without a parking reservation the dashboard shows no parking widget, the one way to 64
        assertTrue(start.texts().contains(start.activity.getString(R.string.reservation_list_empty)))
        assertEquals(View.GONE, start.activity.findViewById<View>(R.id.recycler_view_list).visibility)
    }

    @Test
    fun reportScreenAsksAnonymousUsersToSignInAndItsButtonGoesBack() {
        start.launch().open(21) // the tutorial links no report: only its deep link (createReport) leads here
        assertTrue(start.texts().contains(start.activity.getString(R.string.offline_screen_report_login_message)))
        tap(R.id.btnAction)
        assertEquals(80, start.nav.currentDestination?.id) // CreateReportViewModel.onLoginClick: navigator.onBack()
    }

    @Test
    fun reportScreenTellsAUserWithoutPermissionThenAnUnverifiedOneWhoseButtonOpensVerification() {
        start.backend.state.users.first().permissions["appReportsFillEnable"] = false
        start.signIn().launch().open(21) // without the permission nothing lists the report: only its deep link (createReport) leads here
        assertTrue(start.texts().contains(start.activity.getString(R.string.offline_screen_report_no_permission_message)))
        val appState = GlobalContext.get().get<AppStateRepository>()
        // The auth state changes in the repository without any navigation; after settling, the
        // open screen must swap its message by itself.
        appState.saveEntity(appState.requireAppState().copy(authState = AuthState.NOT_VERIFIED))
        start.settle()
        assertTrue(start.texts().contains(start.activity.getString(R.string.offline_screen_report_verify_message)))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the user reads it before tapping
        tap(R.id.btnAction)
        assertEquals(12, start.nav.currentDestination?.id) // CreateReportViewModel.openVerification: the verification request
    }

    @Test
    fun tooManyCodeResendsShowTheRateLimitToast() {
        start.launch()
        tap(R.id.btnStartTutorial); tap(R.id.txtLogIn) // the tutorial's "log in"
        start.activity.findViewById<TextView>(R.id.emailInput).text = "user@tower.example"
        start.settle()
        tap(R.id.submitButton)
        // One tap past AuthEndpoints.RESEND_LIMIT, so the last resend is refused and the
        // rate-limit toast is the latest one.
        repeat(AuthEndpoints.RESEND_LIMIT + 1) { tap(R.id.btnResendCode) }
        assertEquals(start.activity.getString(R.string.tooManyRequests), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noInternetDialogClosesOnlyOnceOnline() {
        start.launch()
        // The tutorial's back stack entry is kept so the dialog's result can be read from its
        // savedStateHandle after the dialog closes.
        val below = start.nav.currentBackStackEntry!!
        setOnline(false)
        start.open(500) // no view leads here (openScreen500 has no caller); the tutorial below reads its result
        // While offline, try-again must leave the dialog on top.
        tap(start.activity.getString(R.string.internet_connection_error_try_again), dialogRoot())
        assertEquals(500, start.nav.currentDestination?.id)
        setOnline(true)
        tap(start.activity.getString(R.string.internet_connection_error_try_again), dialogRoot())
        assertNotEquals(500, start.nav.currentDestination?.id)
        // The result is stored under internetConnectionErrorDialog as an empty string.
        assertEquals("", below.savedStateHandle.get<String>("internetConnectionErrorDialog"))
    }

    @Test
    fun inviteTimePickerSnapsToQuarterHoursAndMovesTheInterval() {
        // The clock stands at 9:00 in the building (default 9:15 to 10:15), so 2:45 PM is never the default end, at any hour.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now(DateTimeZone.forID("America/New_York")).withTime(9, 0, 0, 0).millis)
        start.backend.state.users.first().company = start.backend.state.companies.first() + ("uuid" to "acme") // 42 reads the company's VIP settings by uuid
        start.signIn().launch()
        openInvite()
        tap(R.id.txt_selected_time_from)
        val picker = dialogRoot().findViewById<TimePicker>(R.id.time_picker)
        // Entering 14:38 must snap to 14:45, the next quarter hour. The end then keeps the
        // one-hour interval of the 9:15 to 10:15 default, giving 3:45 PM.
        picker.hour = 14
        picker.minute = 38
        tap(start.activity.getString(R.string.global_action_ok), dialogRoot())
        assertEquals(listOf("2:45 PM", "3:45 PM"), listOf(R.id.txt_selected_time_from, R.id.txt_selected_time_to)
            .map { start.activity.findViewById<TextView>(it).text.toString().replace('\u202F', ' ') })
    }

    @Test
    fun inviteHelpIconShowsTheVipTooltip() {
        start.backend.state.users.first().company = start.backend.state.companies.first() + ("uuid" to "acme") // 42 reads the company's VIP settings by uuid
        start.signIn().launch()
        openInvite()
        tap(R.id.imgHelpIcon)
        // The tooltip opens as a dialog, so its texts are read from the latest dialog's window
        // rather than the activity.
        assertTrue(start.texts(dialogRoot()).contains(start.activity.getString(R.string.invitation_message_vip_only)))
    }
}
