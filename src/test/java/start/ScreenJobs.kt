package start

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the content job tests share: the app's start for each test, and reading and tapping what is shown. */
abstract class ScreenJobs {
    protected lateinit var start: AppStart

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    protected fun roots() = listOf(start.activity.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
    protected fun all(v: View): List<View> = if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)
    protected fun shown() = roots().flatMap { start.texts(it) }
    /** The dashboard's widget [name], scrolled to. */
    protected fun widget(name: String) = start.widget(name, roots().flatMap { all(it) })

    /** Taps [v] (or its clickable parent) as the user does: only a view that is shown and enabled. */
    protected fun tap(v: View) {
        val path = generateSequence(v) { it.parent as? View }.toList()
        val t = if (v.isClickable) v else path.firstOrNull { it.hasOnClickListeners() } ?: path.firstOrNull { it.isClickable } ?: v
        assertTrue("$t is not shown and enabled", t.isShown && t.isEnabled)
        t.performClick()
        start.settle()
    }
    /** Taps the last shown view with [text] (in [root], or on any shown window). */
    protected fun tap(text: String, root: View? = null) =
        tap(((root?.let { listOf(it) } ?: roots()).flatMap { all(it) }).last { it is TextView && it.text.toString() == text && it.isShown })
    /** Taps the last shown view with the [id] (in [root], or on any shown window). */
    protected fun tap(id: Int, root: View? = null) = tap((root?.let { listOf(it) } ?: roots()).reversed().flatMap { all(it) }.first { it.id == id && it.isShown })
    /** Taps the last shown view that [which] picks. */
    protected fun tap(which: (View) -> Boolean) = tap(roots().reversed().flatMap { all(it) }.first { it.isShown && which(it) })
    /** Opens the invitation (42) from the dashboard's "what now" widget, as the user does. */
    protected fun openInvite() = tap(start.activity.getString(R.string.what_now_invite), widget("WHAT_NOW"))
    /** Opens the screen that the dashboard's widget [name] leads to, by tapping its title. */
    protected fun title(name: String) = tap(R.id.widgetTitle, widget(name))
    protected fun assertShown(vararg text: String) = shown().let { s -> text.forEach { t -> assertTrue("$t not in $s", s.any { t in it }) } }
    protected fun started() = shadowOf(start.activity).nextStartedActivity
    protected fun current() = (start.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.last()
}
