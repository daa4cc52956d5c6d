package start

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog

/** About, building info, guides, amenities map and places, and the shared galleries, from the app's start (issue 16). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class AboutJobsTest {
    private lateinit var start: AppStart

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    private fun roots() = listOf(start.activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    private fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
    private fun shown() = roots().flatMap { start.texts(it) }

    /** Taps the last shown view with [text] (or its clickable parent), as the user does. */
    private fun tap(text: String) {
        var v: View? = roots().flatMap { all(it) }.last { it is TextView && it.text.toString() == text && it.isShown }
        val own = v!!
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: own).performClick()
        start.settle()
    }
    private fun assertShown(vararg text: String) = shown().let { s -> text.forEach { t -> assertTrue("$t not in $s", s.any { t in it }) } }
    private fun started() = shadowOf(start.activity).nextStartedActivity
    private fun current() = (start.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.last()

    private fun map(): GoogleMap {
        var map: GoogleMap? = null
        current().childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().single().getMapAsync { map = it }
        return map!!
    }

    @Test
    fun aboutTheAppShowsVersionAndSendsFeedback() {
        start.signIn().launch().open(36)
        assertShown("Version", "Developed by SWP")
        tap("Send feedback")
        assertTrue(started().action in listOf(Intent.ACTION_SENDTO, Intent.ACTION_SEND, Intent.ACTION_VIEW))
    }

    @Test
    fun buildingInfoShowsFactsAndTheArchitect() {
        start.signIn().launch().open(37)
        assertShown("Floors", "24 floors", "A. Architect", "Light first.")
    }

    @Test
    fun guideListOpensAGuideWhoseAttachmentOpens() {
        start.signIn().launch().open(38)
        tap("Guide 1")
        assertEquals(39, start.nav.currentDestination?.id)
        assertShown("guide-1.pdf")
        tap("guide-1.pdf")
        assertEquals("https://files.example/guide-1.pdf", started().data.toString())
    }

    @Test
    fun filterThenMapShowsMarkersAndThePanel() {
        start.signIn().launch().open(40)
        tap("Filter places")
        assertEquals(41, start.nav.currentDestination?.id)
        tap("Clear"); tap("Restaurants")
        assertShown("1 place")
        tap("Show places")
        assertEquals(40, start.nav.currentDestination?.id)
        val map = map()
        val bistro = map.markers.first { it.position.latitude == 50.0755 }
        map.markerClickListener!!.onMarkerClick(bistro); start.settle()
        assertShown("Bistro Tower")
    }

    @Test
    fun placesListOpensThePlace() {
        start.signIn().launch().open(55)
        assertShown("Bistro Tower", "Corner shop", "Tram stop")
        tap("Bistro Tower")
        assertEquals(53, start.nav.currentDestination?.id)
        assertShown("Restaurants", "Website")
        tap("Call")
        assertEquals(Intent.ACTION_DIAL, started().action)
    }

}
