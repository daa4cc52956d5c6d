/*
 * Exercises the dashboard's bottom-navigation pages, the profile page's item sheets, the what-now
 * entries, and the start-up calls for the signed-in user and the push token, all through the
 * running app. Each test seeds the backend state (invitations, bookings, parking reservations,
 * company, flags) before signIn and launch, because the screens read it while they load. Helpers
 * find the shown RecyclerView whose adapter is a WidgetAdapter, read widget names from its
 * currentList, and scroll a widget into view to get its row. BuildingConfig.neighbourhoodEnabled
 * is a global switch, so @After resets it for the next test.
 */
package start

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import java.time.Duration
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.backend.AccessEndpoints
import standin.backend.ReservationEndpoints

/** Dashboard pages, profile dashboard, what-now, user refresh and push token, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class DashboardPagesJobsTest : ScreenJobs() {
    /**
     * Setting selectedItemId switches pages as a tap on the bottom navigation item would; settle
     * lets the new page's fragment and its loads finish.
     */
    private fun tab(id: Int) { start.activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = id; start.settle() }
    /**
     * Looked up afresh on every call because switching tabs replaces the list; a list from a page
     * no longer shown does not count, since isShown is false for it.
     */
    private fun list() = roots().flatMap { all(it) }.filterIsInstance<RecyclerView>().first { it.isShown && it.adapter is WidgetAdapter }
    /**
     * Names come from the widget enum's name, such as CONTENT_BLOCK.
     */
    private fun widgets() = (list().adapter as WidgetAdapter).currentList.map { it.first.name.name }
    /** The shown row of widget [name], scrolled to. */
    private fun row(name: String): View {
        // indexOf gives -1 for a widget that is not on the page; findViewHolderForAdapterPosition
        // then returns null, and !! fails the test.
        val i = widgets().indexOf(name)
        // Scrolling and then settling lets the RecyclerView bind a view holder for position i
        // before it is looked up.
        list().scrollToPosition(i); start.settle()
        return list().findViewHolderForAdapterPosition(i)!!.itemView
    }
    /**
     * The repository comes from Koin's global context, the same instance the app reads and writes.
     */
    private fun appState() = GlobalContext.get().get<AppStateRepository>()

    @After
    fun flagOff() { BuildingConfig.neighbourhoodEnabled = false }

    @Test
    fun amenitiesAndAboutPagesShowTheirOwnContentBlocks() {
        BuildingConfig.neighbourhoodEnabled = true // a build flag: the about tab host then adds the neighbourhood page
        start.signIn().launch()
        assertTrue("ACCESS" !in widgets() && "ELEVATORS" in widgets()) // home's local rules: access is off in the settings
        tab(R.id.navAmenities)
        assertTrue(widgets().none { it == "LICENSE_PLATE" || it.startsWith("PARKING") }) // amenities' own widgets only
        assertTrue(start.texts(row("CONTENT_BLOCK")).containsAll(listOf("Bike storage", "Fitness centre")))
        tab(R.id.navAbout)
        // current() is the fragment now shown; its pager has two pages only because the
        // neighbourhood flag was set above.
        val pager = current().requireView().findViewById<ViewPager>(R.id.viewPager)
        assertEquals(2, pager.adapter!!.count)
        assertTrue(start.texts(row("CONTENT_BLOCK")).contains("Roof garden"))
        // Moving to the second page makes the neighbourhood dashboard load, which the request
        // check below needs.
        pager.currentItem = 1; start.settle()
        // received holds (method, path) pairs, which is why each expected entry is built with
        // "GET" to the path.
        assertTrue(start.backend.received.containsAll(listOf("amenities", "about", "neighbourhood").map { "GET" to "dashboards/$it" }))
    }

    @Test
    fun homeOpenedAgainLeavesItsOldWidgetListWithoutAdapter() {
        start.signIn().launch()
        // The first home list is kept so its adapter can be checked after home is rebuilt by
        // switching tabs.
        val old = list()
        tab(R.id.navAmenities); tab(R.id.navDashboard)
        assertNull(old.adapter) // neither the widgets nor the skeleton go back into the destroyed view
        assertTrue("ELEVATORS" in widgets())
    }

    /** An invitation of a visitor tomorrow 10:00-11:00 UTC, "Visit"; returns its start. */
    private fun visit(): String {
        // Tomorrow in UTC keeps the visit in the future at any hour. With ISO_OFFSET_DATE_TIME the
        // UTC string contains T10:00Z, so replacing T10 with T11 gives the end one hour later.
        val from = LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(10, 0).atOffset(ZoneOffset.UTC).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
        // The id is a Long so that the later check it["id"] == 901L matches; an Int 901 in this
        // Any-typed map would not be equal.
        start.backend.state.invitations += mutableMapOf("id" to 901L, "title_generated" to "Visit", "date_from" to from, "date_to" to from.replace("T10", "T11"),
            "guests" to listOf(mapOf("id" to "g-1", "name" to "Ada", "surname" to "Lovelace", "email" to "ada@example.org", "status" to "SCHEDULED")))
        return from
    }

    @Test
    fun profileDashboardSheetsCancelMyReservationsAndDeleteMyInvitation() {
        val day = LocalDate.now(ZoneOffset.UTC).plusDays(1)
        val from = visit()
        start.backend.state.bookings += ReservationEndpoints.Booking(77, 1, day.atTime(10, 0).atOffset(ZoneOffset.UTC), day.atTime(11, 0).atOffset(ZoneOffset.UTC), null)
        start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme")
        // The parking reservation reuses the invitation's times, so it also lies tomorrow from
        // 10:00 to 11:00 UTC.
        AccessEndpoints.of(start.backend).reservations += AccessEndpoints.Reservation("r1", start.backend.state.users.first().uuid, "spot-0001", from, from.replace("T10", "T11"), "AB-123")
        start.signIn().launch()
        tab(R.id.navMyProfile)
        assertEquals("LICENSE_PLATE", widgets().first()) // no access card: the plate takes the top (local rule)
        assertTrue(start.texts(row("RESERVATIONS_ACTIVE")).contains("Meeting room Alpha"))
        tap("Meeting room Alpha") // the reservation's bottom sheet
        tap(start.activity.getString(R.string.reservationCancel))
        tap(start.activity.getString(R.string.global_action_ok))
        assertTrue(start.backend.state.bookings.none { it.id == 77L })
        assertTrue(start.texts(row("INVITATIONS")).contains("Visit"))
        tap("Visit") // the invitation's bottom sheet
        tap(start.activity.getString(R.string.invitationDelete))
        tap(start.activity.getString(R.string.global_action_ok))
        assertTrue(start.backend.state.invitations.none { it["id"] == 901L })
        // The parking widget nests its own RecyclerView; position 0 is r1, the only parking
        // reservation seeded.
        tap(all(row("PARKING_USER_RESERVATIONS")).filterIsInstance<RecyclerView>().first().findViewHolderForAdapterPosition(0)!!.itemView)
        tap(start.activity.getString(R.string.parkingCancel)) // the short-term parking sheet
        tap(start.activity.getString(R.string.global_action_ok))
        assertTrue(AccessEndpoints.of(start.backend).reservations.isEmpty())
    }

    @Test
    fun offHomeTheOffersTitleAndTheVisitorsDoorOpenTheirScreens() {
        visit()
        start.signIn().launch()
        tab(R.id.navAmenities)
        // Only the title of the SPECIAL_OFFERS row is tapped, not one of its items.
        tap(all(row("SPECIAL_OFFERS")).first { it.id == R.id.widgetTitle })
        assertEquals(54, start.nav.currentDestination?.id)
        // Popping back returns to the Amenities page before the profile tab is chosen.
        start.nav.popBackStack(); start.settle()
        tab(R.id.navMyProfile)
        row("INVITATIONS")
        tap("Visit") // the invitation's bottom sheet
        tap(start.activity.getString(R.string.invitationOpenDoor))
        assertEquals(25, start.nav.currentDestination?.id)
    }

    @Test
    fun anItemsSheetClosesWithItsViewAndShowsAgainWithTheNext() {
        visit()
        start.signIn().launch()
        tab(R.id.navMyProfile)
        row("INVITATIONS")
        tap("Visit") // the invitation's bottom sheet
        // The sheet is kept so it can be checked after its page's view is gone.
        val sheet = ShadowDialog.getLatestDialog()
        tab(R.id.navDashboard)
        assertFalse(sheet.isShowing) // closed with the view it belongs to
        tab(R.id.navMyProfile)
        // Exactly one showing dialog: the old sheet must not come back alongside the new one.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        assertShown(start.activity.getString(R.string.invitationOpenDoor))
    }

    @Test
    fun whatNowEntriesOpenInviteAndReport() {
        start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme")
        start.signIn().launch()
        // Positions 0 and 1 of the what-now list are tapped in turn. Each destination id is read,
        // then popped with a settle, so the next tap starts from home again.
        val opened = listOf(0, 1).map { i ->
            tap(all(row("WHAT_NOW")).filterIsInstance<RecyclerView>().first().findViewHolderForAdapterPosition(i)!!.itemView)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the user looks at the screen before going back
            // also returns the destination id before the pop changes it.
            start.nav.currentDestination?.id.also { start.nav.popBackStack(); start.settle() }
        }
        assertEquals(listOf(42, 21), opened) // invite a visitor, report a facility issue
    }

    @Test
    fun aRevokedSessionSignsOutToTheSignedOutHome() {
        start.signIn()
        // The stored access token is replaced with one the backend never issued, so the users/me
        // call at launch is refused.
        appState().saveEntity(appState().requireAppState().copy(token = appState().requireAppState().token!!.copy(accessToken = "revoked")))
        start.launch()
        assertTrue(start.backend.received.contains("GET" to "users/me"))
        // The refusal must clear both the session and the token, leaving the user anonymous.
        assertEquals(AuthState.ANONYMOUS to null, appState().requireAppState().let { it.authState to it.token })
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id) // router.openHome(): the signed-out home offers Login
        assertShown("Login")
    }

    @Test
    fun thePushTokenIsRegisteredAtTheStart() {
        start.signIn()
        // The Firebase token is saved before launch, so the start-up registration sends it.
        appState().saveEntity(appState().requireAppState().copy(firebaseToken = "fcm-1"))
        start.launch()
        assertEquals("fcm-1", start.backend.state.deviceTokens.first())
    }

    @Test
    fun aRejectedPushTokenRefreshesTheSessionAndTheUserStaysSignedIn() {
        start.backend.state.devicesForbidden = true // POST devices answers 403: the app refreshes its session (POST token)
        start.signIn()
        val old = appState().requireAppState().token!!.accessToken
        appState().saveEntity(appState().requireAppState().copy(firebaseToken = "fcm-1"))
        start.launch()
        // Waits until the session refresh replaces the access token; the checks below then run
        // against the new token.
        start.settleUntil { appState().requireAppState().token?.accessToken != old }
        val state = appState().requireAppState()
        assertTrue(start.backend.received.contains("POST" to "token") && state.authState.isSignedIn)
        // The refreshed token must still resolve to the first user on the backend.
        assertEquals(start.backend.state.users.first(), start.backend.state.userForAccessToken(state.token!!.accessToken)) // the refreshed session
    }
}
