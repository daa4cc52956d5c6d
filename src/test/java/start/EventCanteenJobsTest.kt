/*
 * Drives the signed-in app from its start through events, canteen menus, the lunch-menu
 * home-screen widget and the dashboard's transport widget. Each test launches through `start`,
 * acts on the screen with the tap, title and shown helpers it inherits, and settles the main
 * looper after each action. It then checks three things: the intents the app started, the
 * navigation destination id, and the backend state that `start.backend` holds. Backend data that a
 * test adds before `launch()`, such as an extra canteen, is what the app then loads.
 */
package start

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mitanix.feature_canteen.data.LunchMenuWidgetProvider
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.device.ActionService
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import standin.backend.BackendStandIn

/** Events, canteens with lunch menus (and the home-screen widget), public transport, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class EventCanteenJobsTest : ScreenJobs() {
    @Test
    fun eventDetailCallsBrowsesNavigatesAndAddsToCalendar() {
        start.signIn().launch(); title("EVENTS")
        tap("Event 1")
        assertShown("Come to event 1.")
        // Each button hands off to another app, so the test checks the intent's action or data
        // rather than any screen.
        tap("Call"); assertEquals(Intent.ACTION_DIAL, started().action)
        tap("Open website"); assertEquals("https://events.example/1", started().data.toString())
        tap("Navigate"); assertEquals(Intent.ACTION_VIEW, started().action)
        tap("Add to calendar"); assertEquals(Intent.ACTION_INSERT, started().action)
    }

    @Test
    fun eventDeepLinkOpensTheEvent() {
        // The deep link names only the destination, and the event id goes as the `eventItemId`
        // extra, so event 3 is opened here, not the first in the list.
        start.signIn().launch(Intent(Intent.ACTION_VIEW, Uri.parse("building-app://eventDetail")).putExtra("eventItemId", 3L))
        assertEquals(19, start.nav.currentDestination?.id)
        assertShown("Event 3", "Come to event 3.")
    }

    @Test
    fun myCompanyTabListsTheCompanysEvents() {
        start.signIn().launch(); title("EVENTS")
        val tabs = start.activity.findViewById<TabLayout>(R.id.tabLayout)
        // The tab is chosen by its label, not its index, so a change in tab order does not break
        // the test. The tab's own view is what gets tapped.
        tap((0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "My company" }.view)
        val pager = start.activity.findViewById<ViewPager>(R.id.viewPager)
        // `instantiateItem` for the current position returns the page's fragment. Only that page's
        // texts are read, not those of neighbouring pages the pager also keeps.
        val page = start.texts((pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment).requireView())
        assertTrue("$page", "Event 3" in page && "Event 6" in page && "Event 1" !in page)
    }

    @Test
    fun menuPhotoIsUploadedForTheMenu() {
        start.signIn().launch(); title("RESTAURANTS")
        tap("Canteen 2"); tap("Soup of the day")
        tap(R.id.divider)
        tap("Choose from gallery")
        pickAPicture(start)
        // The photo is uploaded in the background after the pick, so the test waits until the last
        // upload recorded by the backend targets "Carte".
        start.settleUntil { start.backend.state.uploads.lastOrNull()?.target == "Carte" }
        val upload = start.backend.state.uploads.last()
        assertEquals(21L, upload.targetId)
        // Canteen 2 is read straight from the backend, bypassing the app. The uploaded file's name
        // must then appear in the canteen's JSON, which proves the upload was attached on the
        // server and not only shown.
        val canteen = start.backend.dispatch(BackendStandIn.Request("GET", "/en_US/api/v7/canteens/2", emptyMap(), mapOf("application-token" to "t"), "")).body!!
        assertTrue(canteen, canteen.contains(upload.fileName))
    }

    @Test
    fun canteenListOpensTheCanteenWithTodaysMenus() {
        // Canteen 8 is added before launch, so the app fetches it with the rest. Appended after
        // the seeded canteens, it comes last and only shows once later pages are loaded.
        start.backend.state.canteens += start.backend.state.canteen(8, "Sky Bistro", listOf(start.backend.state.menu(81, "Ramen", 7.5)))
        start.signIn().launch(); title("RESTAURANTS")
        assertShown("Canteen 1", "Order online")
        tap("Canteen 2")
        assertShown("Opening hours", "Soup of the day", "Chicken with rice")
        // The weekday label is counted by exact match, so a Monday listed twice in the opening
        // hours gives 2 and fails.
        assertEquals(1, shown().count { it == start.activity.getString(R.string.monday) }) // each day's hours once
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        repeat(2) { // the list loads its next page at its end
            // The first visible RecyclerView in the current fragment is the canteen list.
            // Scrolling to its last item triggers the next page, and the settle afterwards lets
            // that page arrive before the next pass.
            all(current().requireView()).filterIsInstance<RecyclerView>().first { it.isShown }.let { it.scrollToPosition(it.adapter!!.itemCount - 1) }
            start.settle()
        }
        tap("Sky Bistro") // the test's own canteen, last in the list
        assertShown("Ramen")
    }

    @Test
    fun canteenDeepLinkShowsThePermanentMenu() {
        // The same destination id, 17, is reached from the widget test below, so the deep link and
        // the widget open the same canteen detail screen.
        start.signIn().launch(Intent(Intent.ACTION_VIEW, Uri.parse("building-app://canteenDetail")).putExtra("canteenItemId", 3L))
        assertEquals(17, start.nav.currentDestination?.id)
        assertShown("Canteen 3", "Burger")
    }

    @Test
    fun lunchMenuWidgetShowsACanteenAndItsTapOpensThatCanteensDetail() {
        start.signIn().launch()
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The widget is created from its provider and layout. The settle lets the provider's
        // update fill it before its views are read.
        val id = widgets.createWidget(LunchMenuWidgetProvider::class.java, R.layout.g)
        start.settle()
        val widget = widgets.getViewFor(id)
        assertEquals("Canteen 2", widget.findViewById<TextView>(R.id.A).text.toString())
        widget.findViewById<View>(R.id.k).performClick()
        // Robolectric queues a started service instead of running it. The test therefore builds
        // ActionService from the queued intent and gives it one start command, then launches the
        // activity that the service started.
        Robolectric.buildService(ActionService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        start.launch(shadowOf(app).nextStartedActivity)
        assertEquals(17, start.nav.currentDestination?.id)
        assertShown("Canteen 2", "Soup of the day")
        widgets.getViewFor(id).findViewById<View>(R.id.f).performClick(); start.settle() // the next canteen opens its own detail
        val next = widgets.getViewFor(id).findViewById<TextView>(R.id.A).text.toString()
        // The canteen after Canteen 2 is not fixed by the test. The test checks only that it is
        // another canteen, then opens that one and expects Canteen 2 to be absent.
        assertTrue(next, next.startsWith("Canteen") && next != "Canteen 2")
        widgets.getViewFor(id).findViewById<View>(R.id.k).performClick()
        Robolectric.buildService(ActionService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        start.launch(shadowOf(app).nextStartedActivity)
        assertEquals(17, start.nav.currentDestination?.id)
        assertShown(next)
        assertTrue(shown().none { it == "Canteen 2" })
        widgets.getViewFor(id).findViewById<View>(R.id.e).performClick(); start.settle() // the previous canteen is the first again
        assertEquals("Canteen 2", widgets.getViewFor(id).findViewById<TextView>(R.id.A).text.toString())
    }

    @Test
    fun dashboardTransportWidgetShowsTheNextDepartures() {
        start.signIn().launch()
        val list = all(start.activity.window.decorView).filterIsInstance<RecyclerView>().first { it.id == R.id.recyclerView && it.isShown }
        // The dashboard sets WidgetAdapter on its list only after loading, so the adapter is
        // polled before its items are searched.
        start.settleUntil { list.adapter is WidgetAdapter }
        // The transport widget is found by its name, "TRANSPORTS", and scrolled into view, because
        // off-screen rows are not bound and their texts would not be shown.
        list.scrollToPosition((list.adapter as WidgetAdapter).currentList.indexOfFirst { it.first.name.name == "TRANSPORTS" }); start.settle()
        val seen = shown()
        assertTrue("$seen", seen.any { "Terminal 22" in it })
    }
}
