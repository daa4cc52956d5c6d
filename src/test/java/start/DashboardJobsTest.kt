package start

import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.DashboardType
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Dashboard jobs (issue 6) and polls/metrics (issue 7) from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class DashboardJobsTest {
    private lateinit var start: AppStart

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    private fun <T : View> views(v: View, type: Class<T>): List<T> =
        (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), type) } } ?: emptyList())

    private fun root() = start.activity.window.decorView

    private fun widgetList(): RecyclerView {
        val rv = views(root(), RecyclerView::class.java).first { it.id == R.id.recyclerView && it.isShown }
        repeat(30) { if (rv.adapter !is WidgetAdapter) start.settle() }
        return rv
    }

    @Test
    fun homeScreenShowsTheWidgetsWhoseSourcesHaveData() {
        start.signIn().launch()
        val rv = widgetList()
        val adapter = rv.adapter as WidgetAdapter
        val shown = adapter.currentList.map { it.first.name.name }
        println("DASH widgets $shown")
        assertTrue(shown.containsAll(listOf("TRANSPORTS", "LUNCHMENU", "POLLS", "EVENTS", "METRICS", "WHAT_NOW", "RESTAURANTS")))
        assertEquals(2, adapter.currentList.single { it.first.name.name == "METRICS" }.second.size)
    }

    @Test
    fun aContentBlockOpensItsDetail() {
        start.signIn().launch().open(52, bundleOf("contentBlockId" to 2L, "dashboardType" to DashboardType.AMENITIES))
        println("DASH block ${start.texts()}")
        assertTrue(start.texts().contains("Bike storage"))
    }

    @Test
    fun metricsDetailShowsTheStandInsMetric() {
        start.signIn().launch().open(45, bundleOf("metricsId" to 1L))
        println("DASH metric ${start.texts()}")
        assertTrue(start.texts().contains("Energy today"))
    }
}
