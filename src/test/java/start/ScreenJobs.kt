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

    /** Taps the last shown view with [text] (or its clickable parent), as the user does. */
    protected fun tap(text: String) {
        var v: View? = roots().flatMap { all(it) }.last { it is TextView && it.text.toString() == text && it.isShown }
        val own = v!!
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        (v ?: own).performClick()
        start.settle()
    }
    /** Taps the last shown view that [which] picks. */
    protected fun tap(which: (View) -> Boolean) { roots().reversed().flatMap { all(it) }.first { it.isShown && which(it) }.performClick(); start.settle() }
    protected fun assertShown(vararg text: String) = shown().let { s -> text.forEach { t -> assertTrue("$t not in $s", s.any { t in it }) } }
    protected fun started() = shadowOf(start.activity).nextStartedActivity
    protected fun current() = (start.activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
        .childFragmentManager.fragments.last()
}
