/*
 * Drives the app's start under Robolectric through the inherited `start` harness and checks
 * behaviour that belongs to the app shell rather than to one screen. Each test signs in when it
 * needs a user, launches, and calls settle or settleUntil after every asynchronous step so the
 * main looper has run before anything is asserted. Shared state is read back from Koin's
 * GlobalContext (AppStateRepository, OkHttpClient) and from the backend's recorded requests. Two
 * tests walk the navigation graph by reflection on NavDestination's private fields, and one
 * resolves every root-scope Koin definition.
 */
package start

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavAction
import androidx.navigation.NavDeepLink
import androidx.core.os.bundleOf
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.swp.ui.nav.createDeepLinkIntent
import androidx.collection.SparseArrayCompat
import app.access.UserMessage
import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.baseapp.domain.entity.TutorialState
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.swp.device.App
import eu.dralania.sharryaccess.manager.makeReaderVisualCallback
import java.time.Duration
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertTrue
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.parametersOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.NativeLib
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Shell jobs at the app's start: token refresh, launch intents, locale/splash, shell screen, navigation, DI, signing. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class ShellJobsTest : ScreenJobs() {

    @Test
    fun aTokenExpiringWithin48HoursIsRefreshedUnderTheSpinnerBeforeTheDashboard() {
        start.signIn()
        val appState = GlobalContext.get().get<AppStateRepository>()
        val old = appState.requireAppState().token!!
        // An expiry one hour ahead, printed in ISO format without millis, lies inside the 48-hour
        // window the test name gives, so launch must refresh the token rather than go straight to
        // the dashboard.
        val soon = ISODateTimeFormat.dateTimeNoMillis().print(DateTime.now().plusHours(1))
        // The altered token is saved before launch, and settle lets that save finish so launch
        // reads the near-expired token.
        appState.saveEntity(appState.requireAppState().copy(token = old.copy(expires = soon)))
        start.settle()
        // A lambda, so each call re-reads the progress bar's current visibility instead of a value
        // captured once.
        val spinner = { start.activity.findViewById<View>(R.id.progressBar).visibility }
        synchronized(start.backend.state) { // the stand-in answers nothing (POST token held) until released
            start.launch()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150)) // the spinner's 100 ms delay
            // This is asserted while the lock is still held, so the refresh is provably unanswered
            // when the spinner shows.
            assertEquals(View.VISIBLE, spinner())
        }
        start.settleUntil { spinner() == View.GONE } // the refresh's answer, then its users/me
        assertEquals(View.GONE, spinner())
        // A changed access token proves the refresh's answer was stored, not merely requested.
        assertNotEquals(old.accessToken, appState.requireAppState().token!!.accessToken)
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun everyDeepLinkOfTheGraphOpensItsScreenFromALaunchIntent() {
        start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme") // inviteGuest needs the user's company
        start.signIn().launch()
        // Collects every destination below a graph, with each nested graph listed after its
        // children; the root graph is appended separately because flatMap only yields its
        // children.
        fun all(g: NavGraph): List<NavDestination> = g.flatMap { if (it is NavGraph) all(it) + it else listOf(it) }
        // deepLinks is private in NavDestination, so it is read by reflection; the cast below
        // assumes it holds a List of NavDeepLink.
        val field = NavDestination::class.java.getDeclaredField("deepLinks").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val declared = (all(start.nav.graph) + start.nav.graph).flatMap { d -> (field.get(d) as List<NavDeepLink>).map { it.uriPattern!!.substringAfter("://") to d.id } }.distinct()
        // An exact count, so adding or removing a deep link in the graph fails here until this
        // number is changed.
        assertEquals(9, declared.size)
        // One bundle carries every argument any of the linked screens needs and is reused for all
        // the links.
        val extras = bundleOf("eventItemId" to 1L, "forumItemId" to 3L, "forumItemType" to ForumItemType.POST.toString(), "canteenItemId" to 1L, "licensePlateId" to "p1")
        // Each link is launched as a fresh intent and paired with the destination it reaches, so
        // comparing the two lists checks every link's id in order.
        val reached = declared.map { (name, _) -> name to start.launch(start.activity.createDeepLinkIntent(name, extras)).nav.currentDestination?.id }
        assertEquals(declared, reached)
    }

    @Test
    fun signInsSignUpButtonOpensSignUp() {
        start.launch()
        // The tutorial's start button and then the log-in link lead to sign-in, where the sign-up
        // button lives.
        tap(R.id.btnStartTutorial); tap(R.id.txtLogIn)
        tap(R.id.signUpButton)
        // Checked by raw destination id, with the sign-up title among the visible texts as a
        // second check.
        assertEquals(12, start.nav.currentDestination?.id)
        assertTrue(start.activity.getString(R.string.auth_sign_up_title) in start.texts())
    }

    @Test
    fun theLocaleIsMatchedAndNamedInEveryApiCallAndTheSplashIsBlurred() {
        val app = RuntimeEnvironment.getApplication() as App
        assertEquals(Locale.US, app.selectedLocale)
        start.signIn().launch()
        // The locale appears twice in the request: as the path prefix "en_US" and as the language
        // header.
        val me = start.backend.requests.first { it.fullPath == "/en_US/api/v7/users/me" }
        assertEquals("en_US", me.headers["language"])
        val splash = app.getBlurrySplashDrawable() as BitmapDrawable
        // The blurred splash must keep the width of bg_about as decoded from the app's resources.
        assertEquals(BitmapFactory.decodeResource(app.resources, R.drawable.bg_about).width, splash.bitmap.width)
    }

    @Test
    fun accessMessagesShowAToastAndAWarningDialog() {
        start.signIn().launch()
        // The reader callback is invoked directly, as the access manager would invoke it;
        // Unlocking is expected to surface only as a toast.
        makeReaderVisualCallback(UserMessage.Unlocking)
        start.settle()
        assertEquals(start.activity.getString(R.string.access_label_unlocking), ShadowToast.getTextOfLatestToast())
        // A Warning wrapping an ApiError is expected to open a dialog whose text is the error's
        // message.
        makeReaderVisualCallback(UserMessage.Warning(ApiError(409, "card", "Your card is not active yet")))
        start.settle()
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        assertTrue("Your card is not active yet" in start.texts(root))
        // Tapping OK inside the dialog's own decor view must dismiss it.
        tap(start.activity.getString(R.string.global_action_ok), root)
        assertTrue(!dialog.isShowing)
    }

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolvesAfterTheStart() {
        start.signIn().launch()
        val koin = GlobalContext.get()
        // Follows the cause chain down to the innermost throwable so the report shows the
        // underlying error.
        fun root(e: Throwable): Throwable = e.cause?.let { root(it) } ?: e
        // Only definitions in the root scope are tried; distinct is needed because the registry
        // can hold the same definition under several keys.
        val failed = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
            .mapNotNull { d ->
                val errors = listOf(parametersOf(), parametersOf(Bundle())).map { p ->
                    runCatching { koin.get<Any>(d.primaryType, d.qualifier) { p } }.exceptionOrNull()
                }
                // A missing definition (or one resolving itself) is a DI fault; a screen's own missing arguments are not.
                fun diFault(e: Throwable?): Boolean = e != null && (e is org.koin.core.error.NoDefinitionFoundException || e is StackOverflowError || diFault(e.cause))
                // A definition passes if either attempt resolves it, or if neither failure is a DI
                // fault; for example, a screen model that fails on its own missing Bundle
                // arguments passes, but one that throws NoDefinitionFoundException in both
                // attempts is reported with its root cause.
                if (errors.any { it == null } || errors.none { diFault(it) }) null
                else "${d.primaryType.simpleName}: ${root(errors.first { diFault(it) }!!)}"
            }
        // Compared with an empty list so a failure prints every faulty definition at once.
        assertEquals(emptyList<String>(), failed)
    }

    @Test
    fun eachRequestIsSignedWithTheApiSecretAndAWrongSecretIsRefused() {
        start.signIn().launch()
        // The key is the bytes of NativeLib.apiSecret, the same value the app reads, so every
        // correctly signed request must match.
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(NativeLib.apiSecret().toByteArray(), "HmacSHA256")) }
        // Only API calls without a query string and carrying a request-sign header are checked.
        val api = start.backend.requests.filter { it.fullPath.startsWith("/en_US/api/v7/") && it.query.isEmpty() && "request-sign" in it.headers }
        assertTrue(api.any { it.fullPath.endsWith("users/me") })
        for (r in api) {
            // The signed text is the URL rebuilt from the host header and full path, then "|" and
            // the body; the MAC is rendered as lowercase two-digit hex per byte, so byte 0x0a
            // becomes "0a".
            val signed = "http://${r.headers["host"]}${r.fullPath}|${r.body}"
            assertEquals(r.fullPath, mac.doFinal(signed.toByteArray()).joinToString("") { "%02x".format(it) }, r.headers["request-sign"])
            assertEquals(NativeLib.apiToken(), r.headers["application-token"])
        }
        // Each call builds a new request through the app's own OkHttpClient from Koin, so it goes
        // out with whatever headers that client adds.
        val me = { GlobalContext.get().get<OkHttpClient>().newCall(Request.Builder().url("${start.backend.url}/en_US/api/v7/users/me").build()).execute().code }
        assertEquals(200, me())
        System.setProperty(NativeLib.API_SECRET, "another-secret") // the server's secret no longer matches the one the app read at its start
        try { assertEquals(401, me()) } finally { System.clearProperty(NativeLib.API_SECRET) }
    }

    @Test
    fun everyActionOfTheGraphReachesADestination() {
        start.signIn().launch()
        // Nested graphs are included as nodes themselves because graphs can declare actions too.
        fun all(g: NavGraph): List<NavDestination> = g.flatMap { if (it is NavGraph) listOf(it) + all(it) else listOf(it) }
        val nodes = all(start.nav.graph) + start.nav.graph
        val field = NavDestination::class.java.getDeclaredField("actions").apply { isAccessible = true }
        // actions is private in NavDestination and is read by reflection as a SparseArrayCompat
        // keyed by action id.
        val broken = nodes.flatMap { node ->
            @Suppress("UNCHECKED_CAST") val actions = field.get(node) as SparseArrayCompat<NavAction>
            (0 until actions.size()).map { actions.keyAt(it) to actions.valueAt(it) }
                .filter { (_, a) -> (node.parent ?: node as NavGraph).findNode(a.destinationId) == null } // as NavController looks it up
                .map { (id, a) -> "${node.id}/$id -> ${a.destinationId}" }
        }
        assertEquals(emptyList<String>(), broken)
    }

    @Test
    fun developerModeFromTheMenuStoresItsSwitchesResetsTheTutorialAndBackReturns() {
        start.signIn(developerMenu = true).launch()
        val activity = start.activity
        tap(R.id.fabMenu)
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)
        // The developer mode entry sits at the end of the menu, and only laid-out rows can be
        // found by their text.
        menu.scrollToPosition(menu.adapter!!.itemCount - 1)
        start.settle()
        tap(activity.getString(R.string.menu_title_developer_mode), menu)
        // Checked by raw destination id.
        assertEquals(47, start.nav.currentDestination?.id)

        val root = activity.window.decorView
        val appState = GlobalContext.get().get<AppStateRepository>()
        // Each tap flips one switch, and the preference is checked straight from
        // AppStateRepository.
        tap(activity.getString(R.string.developer_mode_ble_mobile_access), root)
        tap(activity.getString(R.string.developer_mode_lunch_menus_always_visible), root)
        tap(activity.getString(R.string.developer_mode_user_pseudo_id), root)
        assertTrue(appState.getPreference(PreferenceKey.BLE_MOBILE_ACCESS_ENABLED))
        assertTrue(appState.getPreference(PreferenceKey.LUNCH_MENUS_ALWAYS_VISIBLE_ENABLED))
        assertTrue(!appState.getPreference(PreferenceKey.USER_PSEUDO_ID_ENABLED)) // asked first
        // Confirming the dialog that was opened for the pseudo-id switch is what finally stores
        // that preference.
        tap(activity.getString(R.string.global_action_ok), ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(appState.getPreference(PreferenceKey.USER_PSEUDO_ID_ENABLED))

        tap(activity.getString(R.string.developer_mode_reset_tutorial), root)
        // The reset must put the tutorial state back to DEFAULT.
        assertEquals(TutorialState.DEFAULT, appState.requireAppState().tutorialState)
        activity.onBackPressedDispatcher.onBackPressed() // the menu's router call came through MainViewModel; back returns
        start.settle()
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }
}
