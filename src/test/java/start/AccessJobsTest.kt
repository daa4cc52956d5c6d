package start

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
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
import org.robolectric.shadows.ShadowDialog
import standin.backend.AccessEndpoints

/** Access-card and parking jobs from the app's start (issues 10, 11). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class AccessJobsTest {
    private lateinit var start: AppStart
    private val access get() = AccessEndpoints.of(start.backend)
    private val me get() = start.backend.state.users.first()
    private fun plates() = access.plates.getOrPut(me.uuid) { mutableListOf() }

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    @Test
    fun managePlatesSetsDefaultEditsAndDeletes() {
        plates() += listOf(AccessEndpoints.Plate("p1", "AB-123", true), AccessEndpoints.Plate("p2", "CD-456", false))
        start.signIn().launch().open(57, bundleOf("licensePlateId" to "p1"))
        click(page("CD-456")); click(id(R.id.actionSetDefault))
        assertTrue(plates().first { it.uuid == "p2" }.default)
        click(page("AB-123")); click(id(R.id.actionDelete)); click(text(start.activity.getString(R.string.globalActionDelete)))
        assertEquals(listOf("CD-456"), plates().map { it.licensePlate })
        click(page("CD-456")); click(id(R.id.actionEdit))
        assertEquals(62, start.nav.currentDestination?.id)
        type("CD-457"); click(id(R.id.btnAddLicensePlate))
        assertEquals(listOf("CD-457"), plates().map { it.licensePlate })
    }

    /** Swipes the plate pager to the page showing [plate], as the user does. */
    private fun page(plate: String): View {
        val pager = id(R.id.viewPagerLicensePlates) as androidx.viewpager2.widget.ViewPager2
        for (i in 0 until pager.adapter!!.itemCount) {
            pager.setCurrentItem(i, false); start.settle()
            if (plate in start.texts(pager)) return text(plate)
        }
        return text(plate)
    }

    @Test
    fun addPlateShowsTheCodesErrorsThenAdds() {
        start.signIn().launch().open(62, bundleOf("licensePlate" to null))
        type("ab-1"); click(id(R.id.btnAddLicensePlate))
        assertTrue(start.activity.getString(R.string.licensePlateInvalidCharacters) in errors())
        type("AB-1"); click(id(R.id.btnAddLicensePlate))
        assertTrue(start.activity.getString(R.string.licensePlateTooShort) in errors())
        type("XY-987"); click(id(R.id.btnAddLicensePlate))
        assertEquals(listOf("XY-987"), plates().map { it.licensePlate })
    }

    @Test
    fun finishedReservationLeaves() {
        start.signIn().launch().open(65)
        click(id(R.id.btnFinish))
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun appUpdatedDialogContinues() {
        start.signIn().launch().open(58)
        assertEquals(58, start.nav.currentDestination?.id)
        click(id(R.id.btnContinue))
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    private fun roots(): List<View> = listOf(start.activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!!.decorView }

    private fun all(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun shows(t: String) = (0..5).any { t in texts() || run { start.settle(); false } }
    private fun texts() = roots().flatMap { start.texts(it) }
    private fun text(t: String): View = roots().reversed().flatMap(::all).firstOrNull { (it as? TextView)?.text?.toString() == t }
        ?: throw AssertionError("no '$t' in ${roots().flatMap(::all).map { it.javaClass.simpleName + ":" + ((it as? TextView)?.text ?: "") }}")
    private fun id(id: Int): View = roots().reversed().flatMap(::all).first { it.id == id }
    private fun errors() = roots().flatMap(::all).mapNotNull { (it as? com.google.android.material.textfield.TextInputLayout)?.error?.toString() }

    private fun click(v: View) {
        var c: View? = v
        while (c != null && !c.hasOnClickListeners()) c = c.parent as? View
        (c ?: v).performClick()
        start.settle()
    }

    private fun type(s: String) {
        roots().reversed().flatMap(::all).first { it is EditText }.let { (it as EditText).setText(s) }
        start.settle()
    }
}
