package start

import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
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

/** Dashboard jobs (issue 6) and polls/metrics (issue 7) from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class DashboardJobsTest : ScreenJobs() {
    private fun server(path: String) =
        start.backend.dispatch(BackendStandIn.Request("GET", "/en_US/api/v7/$path", emptyMap(), mapOf("application-token" to "test"), "")).body.orEmpty()
    private fun click(id: Int) { start.activity.findViewById<View>(id).performClick(); start.settle() }

    /** The user of a company (parking counts) with a default plate and a parking reservation in the future, signed in. */
    private fun dressed(plate: Boolean = true, type: String = "employee_short_term"): AppStart {
        val me = start.backend.state.users.first().apply { company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme") }
        AccessEndpoints.of(start.backend).apply {
            if (plate) plates[me.uuid] = mutableListOf(AccessEndpoints.Plate("p1", "AB-123", true))
            reservations += AccessEndpoints.Reservation("r1", me.uuid, "spot-0001", "2099-01-10T08:00:00.000Z", "2099-01-10T18:00:00.000Z", "AB-123", type)
        }
        return start.signIn().launch()
    }

    private fun widgetList(): RecyclerView {
        val rv = roots().flatMap { all(it) }.filterIsInstance<RecyclerView>().first { it.id == R.id.recyclerView && it.isShown }
        repeat(30) { if (rv.adapter !is WidgetAdapter) start.settle() }
        return rv
    }

    @Test
    fun homeScreenShowsTheWidgetsWhoseSourcesHaveData() {
        dressed()
        val adapter = widgetList().adapter as WidgetAdapter
        val shown = adapter.currentList.map { it.first.name.name }
        println("DASH widgets $shown")
        assertTrue(shown.containsAll(listOf("TRANSPORTS", "LUNCHMENU", "POLLS", "EVENTS", "METRICS", "WHAT_NOW", "RESTAURANTS",
            "COMMUNITY", "NEWS", "MARKET", "SPECIAL_OFFERS", "COMPANIES", "CONTENT_BLOCK", "PARKING_USER_RESERVATIONS", "PARKING_COUNTS")))
        assertEquals(2, adapter.currentList.single { it.first.name.name == "METRICS" }.second.size)
        assertTrue(shown.none { it == "NOT_SIGNED_USER" || it == "PENDING_USER" }) // a verified user signed in: no sign-in or approval widget
        val plate = { start.texts(start.widget("LICENSE_PLATE", roots().flatMap { all(it) })) }
        repeat(20) { if ("AB-123" !in plate()) start.settle() } // the plates load after the dashboard
        assertTrue(plate().toString(), "AB-123" in plate()) // the licence plate widget shows the default plate
    }

    private val noTap = setOf("GALLERY", "NOT_SIGNED_USER") // the gallery dialog's background is a style (content area)

    /** Each shown widget: scrolled to, its source's texts bound, its first item (or the widget) tapped, the screen reached, back. */
    @Test
    fun everyWidgetShowsItsDataAndItsTapOpensItsScreen() {
        dressed()
        val reached = (widgetList().adapter as WidgetAdapter).currentList.mapIndexed { i, (widget, _) ->
            val rv = widgetList()
            rv.scrollToPosition(i); start.settle()
            val row = rv.findViewHolderForAdapterPosition(i)!!.itemView
            val texts = start.texts(row)
            val target = all(row).drop(1).firstOrNull { it.hasOnClickListeners() && it.isShown } ?: row
            var err: String? = null
            if (widget.name.name !in noTap) try { target.performClick(); start.settle() } catch (e: Exception) { err = e.toString() }
            val dest = start.nav.currentDestination?.id
            val shown = shown().take(4)
            assertTrue("${widget.name} shows nothing", texts.isNotEmpty() || widget.name.name == "GALLERY")
            if (dest != R.id.navDashboard) { start.nav.popBackStack(); start.settle() }
            ShadowDialog.getShownDialogs().forEach { it.dismiss() }
            "${widget.name}=$dest".also { println("WIDGET $it texts=$texts ${target.javaClass.simpleName} -> $shown $err") }
        }
        println("WIDGETS $reached")
        assertTrue(reached.containsAll(listOf("ONBOARDING=38", "ABOUT_GUIDES=38", "POLLS=67", "EVENTS=18", "RESERVATION_PRODUCTS=25",
            "METRICS=45", "RESTAURANTS=16", "NEIGHBORHOOD_RETAILERS=40", "PROFILE=24", "CONTENT_BLOCK=52", "COMMUNITY=54", "FORUM=54",
            "NEWS=54", "MARKET=54", "SPECIAL_OFFERS=54", "COMPANIES=14", "WHAT_NOW=42", "PARKING_USER_RESERVATIONS=64")))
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
        dressed(type = "employee_long_term")
        scrollTo("PARKING_USER_RESERVATIONS")
        tap("Spot P-01")
        tap("Release the spot")
        tap("OK")
        assertTrue(start.backend.received.any { it.first == "POST" && it.second.endsWith("reservations/r1/release") })
        assertTrue(AccessEndpoints.of(start.backend).reservations.isEmpty())
    }

    @Test
    fun withoutAPlateTheMessageWidgetWarnsUntilClosed() {
        start.backend.state.users.first().permissions["appAccess"] = true
        dressed(plate = false)
        assertShown("Add your license plate to use the parking")
        scrollTo("MESSAGE")
        assertShown("Add a license plate to park")
        click(R.id.imgMessageClose)
        assertTrue((widgetList().adapter as WidgetAdapter).currentList.none { it.first.name.name == "MESSAGE" })
    }

    @Test
    fun aContentBlockOpensItsDetail() {
        start.signIn().launch().open(52, bundleOf("contentBlockId" to 2L, "dashboardType" to DashboardType.AMENITIES))
        assertShown("Bike storage")
    }

    @Test
    fun metricsDetailShowsTheStandInsMetric() {
        start.signIn().launch().open(45, bundleOf("metricsId" to 1L))
        assertShown("Energy today")
    }

    @Test
    fun pollListDetailAndVote() {
        start.signIn().launch().open(67) // NavigationRouter.openScreen67, the polls widget's header
        assertShown("Not voted", "Should the terrace open on weekends?", "Not voted yet")
        tap("Should the terrace open on weekends?")
        assertEquals(68, start.nav.currentDestination?.id)
        println("POLL detail ${shown()}")
        assertTrue(!start.activity.findViewById<View>(R.id.btnSend).isShown) // no answer chosen: no send button
        tap("Yes")
        click(R.id.btnSend)
        println("POLL voted ${shown()} ${server("polls")}")
        assertTrue(server("polls").contains("\"is_voted\":true"))
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        assertEquals(67, start.nav.currentDestination?.id)
        val list = start.activity.findViewById<RecyclerView>(R.id.recycler_view_list)
        list.scrollToPosition(list.adapter!!.itemCount - 1); start.settle()
        println("POLL back ${shown()}")
        assertTrue(shown().joinToString().endsWith("Voted, 1, Should the terrace open on weekends?, Voted"))
    }

    @Test
    fun aRefusedVoteShowsTheServersMessage() {
        start.signIn().launch().open(67)
        tap("Should the terrace open on weekends?")
        start.backend.state.polls.first().voted = true // voted meanwhile from another device: the server refuses this vote
        tap("Yes")
        click(R.id.btnSend)
        assertShown("You have already voted in this poll")
    }

    @Test
    fun pollWithMultipleAnswersStoresBothAndKeepsResultsPrivate() {
        start.signIn().launch().open(67)
        tap("Which lunch days suit you?")
        assertShown(start.activity.getString(R.string.multiple_answers_possible))
        tap("Monday"); tap("Friday")
        click(R.id.btnSend)
        val polls = server("polls")
        assertTrue(polls.contains("\"id\":21,\"answer\":\"Monday\",\"question_id\":2,\"total_polls_by_answer\":3,\"is_voted\":true"))
        assertTrue(polls.contains("\"id\":23,\"answer\":\"Friday\",\"question_id\":2,\"total_polls_by_answer\":6,\"is_voted\":true"))
        assertShown(start.activity.getString(R.string.poll_results_shown_to_you_only))
        assertTrue(shown().none { "%" in it }) // the poll keeps its results for the voter: no percentages
    }
}
