/*
 * Runs the app as a user would and records each screen it reaches. setUp builds a fresh AppStart
 * before each test and tearDown ends it; each test launches it, signing in first where needed, and
 * calls show after every settle. show prints the current destination, visible texts and view ids,
 * then renders the decor view into a PNG under target/start. Native graphics mode is what makes
 * that rendering produce real pixels.
 */
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The start command (README "Start"): `mvn -B test -Dtest=StartApp`. Starts the real App (the
 * manifest's application; its native library answered by ShadowApp) against the backend stand-in
 * on 127.0.0.1 and the AndroidKeyStore stand-in, launches AppActivity, prints each screen reached
 * (visible texts and view ids) and writes a screenshot of it to target/start/NAME.png.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    /**
     * One harness per test, created in setUp and ended in tearDown so no state is carried over.
     */
    private lateinit var start: AppStart

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    @Test
    fun firstStartShowsTheTutorial() {
        // No signIn first, so the app starts as a first launch would.
        val activity = start.launch().activity
        show(activity, "first-start")
        assertEquals(80, activity.findNavController(R.id.navHostFragment).currentDestination?.id)
    }

    @Test
    fun signedInStartOpensTheDashboardTabsAndMenu() {
        val activity = start.signIn(developerMenu = true).launch().activity
        val nav = activity.findNavController(R.id.navHostFragment)
        show(activity, "dashboard")
        assertEquals(R.id.navDashboard, nav.currentDestination?.id)

        val bar = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The tabs end on the dashboard so the menu is opened from there; each screenshot is named
        // by the tab's resource entry name, such as navAmenities.
        for (tab in listOf(R.id.navAmenities, R.id.navAbout, R.id.navMyProfile, R.id.navDashboard)) {
            bar.selectedItemId = tab
            start.settle()
            show(activity, activity.resources.getResourceEntryName(tab))
            assertEquals(tab, nav.currentDestination?.id)
        }

        activity.findViewById<View>(R.id.fabMenu).performClick()
        start.settle()
        show(activity, "menu")
        val menu = activity.findViewById<RecyclerView>(R.id.recyclerViewMenu)
        menu.scrollToPosition(menu.adapter!!.itemCount - 1)
        start.settle()
        // Finds the first laid-out row whose texts contain the developer mode title; first throws
        // NoSuchElementException if none matches.
        val item = (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { start.texts(it).contains(activity.getString(R.string.menu_title_developer_mode)) }
        item.performClick()
        start.settle()
        show(activity, "developer-mode")
        assertEquals(47, nav.currentDestination?.id)
    }

    /**
     * Walks the tree depth first; invisible or gone views are skipped along with all their
     * children, and an id whose name cannot be found is shown as "#" and its number.
     */
    private fun ids(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = if (view.id != View.NO_ID) listOf(runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("#${view.id}")) else emptyList()
        return own + if (view is ViewGroup) (0 until view.childCount).flatMap { ids(view.getChildAt(it)) } else emptyList()
    }

    /** Prints the screen (destination, texts, view ids) and writes its screenshot. */
    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        val destination = activity.findNavController(R.id.navHostFragment).currentDestination
        println("== screen '$name': destination ${destination?.id} ${destination?.displayName}")
        println("   texts: ${start.texts(root)}")
        println("   view ids: ${ids(root)}")
        // Width and height are raised to at least 1 because createBitmap rejects zero sizes, as in
        // an unlaid-out view.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$name.png").apply { parentFile?.mkdirs() }
        // PNG quality 100, with use closing the file stream.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   screenshot: ${file.absolutePath}")
    }
}
