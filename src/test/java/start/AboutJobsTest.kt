/*
 * Drives the app from its start screen through the About features. Each test signs in and
 * launches, then reaches a screen by the About tab, a home widget title or a direct open, and
 * asserts the navigation destination id before tapping and reading views. Outgoing intents are
 * checked through started(), the map through its marker listener, and the gallery by settling
 * until its pager moves. The screen helpers and start come from ScreenJobs.
 */
package start

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.maps.GoogleMap
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import eu.dralania.swp.park125.R
import com.google.android.gms.maps.SupportMapFragment
import com.mitanix.swp.device.ShadowApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** About, building info, guides, amenities map and places, and the shared galleries, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class AboutJobsTest : ScreenJobs() {
    /**
     * Relies on getMapAsync delivering the map before it returns; if the callback were deferred,
     * map would stay null and map!! would throw. single() requires exactly one SupportMapFragment
     * among the current fragment's children.
     */
    private fun map(): GoogleMap {
        var map: GoogleMap? = null
        current().childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        return map!!
    }

    /** Signs in and taps [card] of the About tab's [widget], as the user does; [dest] is reached. */
    private fun fromWidget(widget: String, card: Int, dest: Int) {
        start.signIn().launch()
        tap(R.id.navAbout)
        // The card id is looked up inside the named widget's view, so the same id in another
        // widget is not hit.
        tap(card, widget(widget))
        assertEquals(dest, start.nav.currentDestination?.id)
    }

    /** Signs in and taps the title of home's [widget], as the user does; [dest] is reached. */
    private fun fromTitle(widget: String, dest: Int) {
        start.signIn().launch()
        title(widget)
        assertEquals(dest, start.nav.currentDestination?.id)
    }

    @Test
    fun aboutTheAppShowsVersionAndSendsFeedback() {
        fromWidget("ABOUT_APP", R.id.firstActionCard, 36)
        assertShown("Version", "Developed by SWP")
        tap("Send feedback")
        // Any of the three actions passes, so the feedback target may be a mail or a link intent.
        assertTrue(started().action in listOf(Intent.ACTION_SENDTO, Intent.ACTION_SEND, Intent.ACTION_VIEW))
    }

    @Test
    fun buildingInfoShowsFactsAndTheArchitect() {
        fromWidget("ABOUT_BUILDINGS", R.id.cardview, 37)
        assertShown("Floors", "24 floors", "A. Architect", "Light first.")
    }

    @Test
    fun guideListOpensAGuideWhoseAttachmentOpens() {
        fromTitle("ABOUT_GUIDES", 38)
        // The first TextViews with these ids in the activity belong to the first row.
        assertEquals("Guide 1" to "How the building works, part 1", // the first row's title and subtitle
            start.activity.findViewById<TextView>(R.id.guideTitle).text.toString() to start.activity.findViewById<TextView>(R.id.guideSubtitle).text.toString())
        tap("Guide 1")
        assertEquals(39, start.nav.currentDestination?.id)
        assertShown("guide-1.pdf")
        tap("guide-1.pdf")
        assertEquals("https://files.example/guide-1.pdf", started().data.toString())
    }

    @Test
    fun filterThenMapShowsMarkersAndThePanel() {
        fromTitle("NEIGHBORHOOD_RETAILERS", 40)
        tap("Filter places")
        assertEquals(41, start.nav.currentDestination?.id)
        // Clear empties the selection first, so Restaurants is the only category chosen.
        tap("Clear"); tap("Restaurants")
        assertShown("1 place")
        tap("Show places")
        assertEquals(40, start.nav.currentDestination?.id)
        val map = map()
        // The marker is matched by exact latitude, and first throws if none matches.
        val bistro = map.markers.first { it.position.latitude == 50.0755 }
        // The listener is called directly instead of a touch on the map, and settle lets the panel
        // appear.
        map.markerClickListener!!.onMarkerClick(bistro); start.settle()
        assertShown("Bistro Tower")
    }

    @Test
    fun placesListOpensThePlace() {
        start.signIn().launch().open(55) // nothing leads to the places list: no widget, tab or entry opens 55
        assertShown("Bistro Tower", "Corner shop", "Tram stop")
        tap("Bistro Tower")
        assertEquals(53, start.nav.currentDestination?.id)
        assertShown("Restaurants", "Website")
        // Call starts a dial intent, while the other buttons open their values as URIs.
        tap("Call")
        assertEquals(Intent.ACTION_DIAL, started().action)
        tap("Website"); assertEquals("http://bistro.example", started().data.toString())
        tap("E-mail"); assertEquals("mailto:bistro@example.com", started().data.toString())
        tap("Facebook"); assertEquals("http://facebook.example/bistro", started().data.toString())
    }

    @Test
    fun aContactShowsTheButtonsOfTheValuesItHas() {
        // The added contact has an e-mail but no phone, so its row gets no Call button, as the
        // second expected list shows.
        start.backend.state.aboutContacts += mapOf("id" to 2L, "name" to "Security", "profession" to "Night desk", "email" to "security@example.com")
        start.signIn().launch()
        tap(R.id.navAbout)
        val rows = all(widget("ABOUT_CONTACTS")).filter { it.id == R.id.contactContainer } // one a contact
        assertEquals(listOf(listOf("Reception", "Front desk", "Call", "E-mail"), listOf("Security", "Night desk", "E-mail")), rows.map { start.texts(it) })
        // The tap is limited to the second row, which is the added contact.
        tap("E-mail", rows[1])
        assertEquals("mailto:security@example.com", started().data.toString())
    }

    @Test
    fun buildingGallerySlidesByItselfAndOpensFullScreen() {
        fromWidget("ABOUT_BUILDINGS", R.id.cardview, 37)
        val pager = all(current().requireView()).filterIsInstance<ImageGalleryView>().first().findViewById<ViewPager2>(R.id.viewPager)
        // settleUntil advances until the pager moves; the assertions then expect exactly the
        // second of two items.
        start.settleUntil { pager.currentItem != 0 } // the gallery slides on after 5 s
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // The pager's child 0 is its internal RecyclerView, and the holder at position 1 is the
        // second image.
        tap((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(1)!!.itemView)
        // The full-screen view counts from 1, so the second image reads 2 / 2.
        assertShown("2 / 2")
    }
}
