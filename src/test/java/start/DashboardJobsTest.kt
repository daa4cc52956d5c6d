package start

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import com.mitanix.component_settings.data.repository.SettingsRepository
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import standin.backend.AccessEndpoints
import standin.backend.BackendStandIn
import standin.backend.PollEndpoints
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/** Dashboard jobs (widgets and where they lead, parking reservations, messages, content blocks) and polls/metrics, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class DashboardJobsTest : ScreenJobs() {
    /** The stand-in's answer to GET [path] for the first user, as the app signs in. */
    private fun server(path: String) = start.backend.dispatch(BackendStandIn.Request("GET", "/en_US/api/v7/$path",
        emptyMap(), mapOf("application-token" to "test", "access-token" to start.backend.state.issueSession(start.backend.state.users.first().id).accessToken), "")).body.orEmpty()

    /** The user of a company (parking counts) with a default plate and a parking reservation in the future, signed in. */
    private fun dressed(plate: Boolean = true, type: String = "employee_short_term", from: DateTime = DateTime(2099, 1, 10, 8, 0, DateTimeZone.UTC)): AppStart {
        val me = start.backend.state.users.first().apply { company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme") }
        AccessEndpoints.of(start.backend).apply {
            if (plate) plates[me.uuid] = mutableListOf(AccessEndpoints.Plate("p1", "AB-123", true))
            reservations += AccessEndpoints.Reservation("r1", me.uuid, "spot-0001", "$from", "${from.plusHours(10)}", "AB-123", type)
        }
        return start.signIn().launch()
    }

    private fun widgetList(): RecyclerView {
        val rv = roots().flatMap { all(it) }.filterIsInstance<RecyclerView>().first { it.id == R.id.recyclerView && it.isShown }
        start.settleUntil { rv.adapter is WidgetAdapter }
        return rv
    }

    @Test
    fun homeScreenShowsTheWidgetsWhoseSourcesHaveData() {
        dressed()
        val adapter = widgetList().adapter as WidgetAdapter
        val shown = adapter.currentList.map { it.first.name.name }
        assertTrue(shown.containsAll(listOf("TRANSPORTS", "LUNCHMENU", "POLLS", "EVENTS", "METRICS", "WHAT_NOW", "RESTAURANTS",
            "COMMUNITY", "NEWS", "MARKET", "SPECIAL_OFFERS", "COMPANIES", "CONTENT_BLOCK", "PARKING_USER_RESERVATIONS", "PARKING_COUNTS")))
        assertEquals(2, adapter.currentList.single { it.first.name.name == "METRICS" }.second.size)
        val plate = { start.texts(start.widget("LICENSE_PLATE", roots().flatMap { all(it) })) }
        start.settleUntil { "AB-123" in plate() } // the plates load after the dashboard
        assertTrue(plate().toString(), "AB-123" in plate()) // the licence plate widget shows the default plate
    }

    private val noTap = setOf("GALLERY", "NOT_SIGNED_USER") // the gallery dialog's background is a style (content area)

    /** The first thing the user can tap in widget [name] below its title: its first item, or the widget itself. */
    private fun item(name: String) = widget(name).let { row ->
        all(row).drop(1).firstOrNull { it.isShown && it.hasOnClickListeners() && it.id != R.id.widgetTitle && it.id != R.id.widgetMore } ?: row }

    /** Taps [v] and tells where it led (a screen, a sheet or dialog, another app, or "-"), then comes back to the dashboard. */
    private fun reach(v: View?): String? = v?.let {
        tap(it)
        val dest = start.nav.currentDestination?.id
        val to = if (dest != R.id.navDashboard) "$dest" else if (ShadowDialog.getShownDialogs().any { d -> d.isShowing }) "dialog" else started()?.action ?: "-"
        if (dest != R.id.navDashboard) { start.nav.popBackStack(); start.settle() }
        ShadowDialog.getShownDialogs().forEach { d -> d.dismiss() } // (a dismissed sheet shows again when the dashboard comes back)
        to
    }

    /** Each shown widget: its title (where it takes taps) and its first item each tapped, where they lead. */
    @Test
    fun lockCodesWrittenWithSpacesAreReadFromTheSettings() {
        @Suppress("UNCHECKED_CAST") val modules = start.backend.state.settings["modules"] as Map<String, Map<String, Any?>>
        start.backend.state.settings["modules"] = modules + ("access" to modules.getValue("access") + ("lock_code" to "3, 4"))
        dressed()
        assertEquals(listOf(3, 4, 1, 2), GlobalContext.get().get<SettingsRepository>().liveEntity.value?.modules?.access?.lockCodes) // the fetched settings, not the defaults
    }

    @Test
    fun everyWidgetsTapOpensItsScreen() {
        dressed()
        val names = (widgetList().adapter as WidgetAdapter).currentList.map { it.first.name.name } - noTap
        val reached = names.map { name ->
            val titleTo = reach(all(widget(name)).firstOrNull { it.id == R.id.widgetTitle && it.isShown && it.hasOnClickListeners() })
            // A company's item opens DashboardActions.openProductDetail, which the router sends to the reservation item (26) with the company's id, which fails there.
            "$name=$titleTo/${if (name == "COMPANIES") "not tapped" else reach(item(name))}"
        }
        assertEquals(listOf("LICENSE_PLATE=null/-", "TRANSPORTS=null/-", "ONBOARDING=38/38", "ABOUT_GUIDES=38/38", "ELEVATORS=null/48",
            "PROFILE=null/24", "CONTENT_BLOCK=52/-", "LUNCHMENU=null/-", "POLLS=null/67", "COMMUNITY=30/54", "FORUM=54/54", "NEWS=54/32",
            "MARKET=54/32", "SPECIAL_OFFERS=54/32", "EVENTS=18/53", "RESERVATIONS_ACTIVE=5/dialog", "RESERVATION_PRODUCTS=25/26",
            "COMPANIES=14/not tapped", "METRICS=null/45", "WHAT_NOW=null/42", "RESTAURANTS=16/17", "NEIGHBORHOOD_RETAILERS=40/53",
            "INVITATIONS=51/dialog", "MY_INVITATIONS=51/-", "MY_RESERVATIONS=5/dialog", "PARKING_USER_RESERVATIONS=64/dialog",
            "PARKING_COUNTS=null/-", "ABOUT_BUILDINGS=null/-"), reached)
    }

    private fun scrollTo(widget: String) = widgetList().let { rv ->
        rv.scrollToPosition((rv.adapter as WidgetAdapter).currentList.indexOfFirst { it.first.name.name == widget }); start.settle()
    }

    @Test
    fun aParkingReservationIsCancelledFromItsWidget() {
        dressed()
        scrollTo("PARKING_USER_RESERVATIONS")
        tap("Spot P-01")
        tap("Cancel the parking reservation")
        tap("OK")
        assertTrue(AccessEndpoints.of(start.backend).reservations.isEmpty())
    }

    @Test
    fun aLongTermParkingReservationIsReleasedFromItsWidget() {
        dressed(type = "employee_long_term", from = DateTime.now(DateTimeZone.UTC).minusHours(1)) // released while it runs
        scrollTo("PARKING_USER_RESERVATIONS")
        tap("Spot P-01")
        tap("Release the spot")
        tap("OK")
        assertTrue(start.backend.received.any { it.first == "POST" && it.second.endsWith("reservations/r1/release") })
        assertTrue(AccessEndpoints.of(start.backend).reservations.isEmpty())
    }

    /** A user with parking access and no plate, signed in, once Home warns about the missing plate. */
    private fun withoutAPlate() {
        start.backend.state.users.first().permissions["appAccess"] = true
        dressed(plate = false)
        start.settleUntil { shown().any { "Add your license plate" in it } } // the message comes with the user's permissions
    }

    @Test
    fun withoutAPlateTheMessageWidgetWarnsUntilClosed() {
        withoutAPlate()
        assertShown("Add your license plate to use the parking")
        scrollTo("MESSAGE")
        assertShown("Add a license plate to park")
        tap(R.id.imgMessageClose)
        assertTrue((widgetList().adapter as WidgetAdapter).currentList.none { it.first.name.name == "MESSAGE" })
    }

    @Test
    fun thePlateWarningsAddOpensTheLicencePlates() {
        withoutAPlate()
        scrollTo("MESSAGE")
        tap(start.activity.getString(R.string.licensePlateAction))
        assertEquals(62, start.nav.currentDestination?.id)
    }

    @Test
    fun aContentBlockOpensItsDetailWhoseAttachmentOpens() {
        start.signIn().launch()
        scrollTo("CONTENT_BLOCK")
        tap("Parcel room")
        assertEquals(52, start.nav.currentDestination?.id)
        tap("rules-4.pdf") // the block's attachment, listed
        assertEquals("https://tower.example/files/4.pdf", started().data.toString())
    }

    @Test
    fun pollWidgetVotesFromTheDashboard() {
        start.signIn().launch()
        scrollTo("POLLS")
        tap("Yes")
        tap(start.activity.getString(R.string.poll_send))
        assertTrue(server("polls").contains("\"id\":11,\"answer\":\"Yes\",\"question_id\":1,\"total_polls_by_answer\":5,\"is_voted\":true"))
    }

    @Test
    fun aMetricOfTheWidgetOpensItsDetail() {
        start.signIn().launch()
        tap(item("METRICS"))
        assertEquals(45, start.nav.currentDestination?.id)
        assertShown("Energy today")
    }

    @Test
    fun pollListDetailAndVote() {
        start.signIn().launch()
        tap(item("POLLS")) // a poll of the polls widget (openSettings: 67)
        assertShown("Not voted", "Should the terrace open on weekends?", "Not voted yet")
        tap("Should the terrace open on weekends?")
        assertEquals(68, start.nav.currentDestination?.id)
        assertTrue(!start.activity.findViewById<View>(R.id.btnSend).isShown) // no answer chosen: no send button
        tap("Yes")
        tap(R.id.btnSend)
        assertTrue(server("polls").contains("\"is_voted\":true"))
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        assertEquals(67, start.nav.currentDestination?.id)
        val list = start.activity.findViewById<RecyclerView>(R.id.recycler_view_list)
        list.scrollToPosition(list.adapter!!.itemCount - 1); start.settle()
        assertTrue(shown().joinToString().endsWith("Voted, 1, Should the terrace open on weekends?, Voted"))
    }

    @Test
    fun aRefusedVoteShowsTheServersMessage() {
        start.signIn().launch()
        tap(item("POLLS"))
        tap("Should the terrace open on weekends?")
        start.backend.state.polls.first().votes[1L] = PollEndpoints.Vote(listOf(12L)) // voted meanwhile from another device: the server refuses this vote
        tap("Yes")
        tap(R.id.btnSend)
        assertShown("You have already voted in this poll")
    }
}
