package start

import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mitanix.swp.device.ShadowApp
import com.mitanix.swp.ui.nav.NavigationRouter
import eu.dralania.swp.park125.R
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.backend.AccessEndpoints

/** Access-card and parking jobs from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class AccessJobsTest : AccessJobs() {

    @Test
    fun managePlatesSetsDefaultEditsAndDeletes() {
        plates() += listOf(AccessEndpoints.Plate("p1", "AB-123", true), AccessEndpoints.Plate("p2", "CD-456", false))
        start.signIn().launch().open(57, bundleOf("licensePlateId" to "p1")) // only its deep link (licensePlateDetail, a plate's notification) opens 57
        click(page("CD-456")); click(id(R.id.actionSetDefault))
        assertTrue(plates().first { it.uuid == "p2" }.default)
        click(page("AB-123")); click(id(R.id.actionDelete)); click(text(start.activity.getString(R.string.globalActionDelete)))
        assertEquals(listOf("CD-456"), plates().map { it.licensePlate })
        click(page("CD-456")); click(id(R.id.actionEdit))
        assertEquals(62, start.nav.currentDestination?.id)
        assertEquals(true, (id(R.id.defaultSwitch) as CompoundButton).isChecked) // the default plate's switch
        type("CD-457"); click(id(R.id.btnAddLicensePlate))
        assertEquals(listOf("CD-457"), plates().map { it.licensePlate })
    }

    @Test
    fun addPlateShowsTheCodesErrorsThenAdds() {
        openParkingReservation()
        click(text(start.activity.getString(R.string.action_add_license_plate)))
        assertEquals(62, start.nav.currentDestination?.id)
        type("ab-1"); click(id(R.id.btnAddLicensePlate))
        assertTrue(start.activity.getString(R.string.licensePlateInvalidCharacters) in errors())
        type("AB-1"); click(id(R.id.btnAddLicensePlate))
        assertTrue(start.activity.getString(R.string.licensePlateTooShort) in errors())
        assertEquals(true, (id(R.id.defaultSwitch) as CompoundButton).isChecked) // a new plate is the default unless turned off
        click(id(R.id.defaultSwitch))
        type("XY-987"); click(id(R.id.btnAddLicensePlate))
        assertEquals(listOf("XY-987"), plates().map { it.licensePlate })
        assertTrue(start.backend.requests.last { it.method == "POST" && it.fullPath.endsWith("parking/license-plates") }.body.contains("\"default\":false"))
    }

    @Test
    fun finishedReservationLeaves() {
        start.signIn().launch().open(65) // nothing leads here: 63's action 1800 is never followed
        click(id(R.id.btnFinish))
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun appUpdatedDialogContinues() {
        start.signIn().launch() // the first start stores the user
        GlobalContext.get().get<EncryptedSharedPreferences>().edit().putBoolean("showAppUpdated", true).commit() // the app was updated
        start.home()
        GlobalContext.get().get<NavigationRouter>().openScreen48() // a request sent while the app is in the background
        start.close() // the first activity is gone for good, and its request with it
        start.launch() // a later start shows 58 over the dashboard, worded
        assertEquals(58, start.nav.currentDestination?.id)
        assertShown(start.activity.getString(R.string.dashboard_label_appUpdated))
        assertEquals("Continue", (id(R.id.btnContinue) as TextView).text.toString())
        click(id(R.id.btnContinue))
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun myParkingReservationsListEditAndDeleteWithConfirm() {
        val from = DateTime.now(DateTimeZone.UTC).plusDays(1).withTime(9, 0, 0, 0)
        access.reservations += AccessEndpoints.Reservation("r1", me.uuid, "spot-0001", "$from", "${from.plusHours(1)}", "AB-123")
        // A long-term reservation starting later: its row shows the start alone.
        access.reservations += AccessEndpoints.Reservation("r2", me.uuid, "spot-0002", "${from.plusDays(1)}", "${from.plusDays(1).plusHours(1)}", "AB-123", "employee_long_term")
        start.signIn().launch()
        title("PARKING_USER_RESERVATIONS")
        val row = start.activity.getString(R.string.spotNumberFormat, "P-01")
        assertTrue(texts().toString(), shows(row))
        val longTerm = (text(start.activity.getString(R.string.spotNumberFormat, "P-02")).parent as View).findViewById<TextView>(R.id.reservationPeriodText).text.toString()
        assertTrue(longTerm, longTerm.isNotBlank() && " - " !in longTerm)
        click(text(row)); click(id(R.id.action_edit))
        assertEquals(63, start.nav.currentDestination?.id)
        start.nav.popBackStack(); start.settle()
        click(text(row)); click(id(R.id.action_delete)); click(text(start.activity.getString(R.string.global_action_yes)))
        assertTrue(access.reservations.none { it.uuid == "r1" })
    }

    @Test
    fun createParkingReservationAsksForAPlateThenReservesTheChosenSlot() {
        openParkingReservation()
        val submit = id(R.id.btnCreateReservation) as TextView
        assertTrue(texts().toString(), shows(start.activity.getString(R.string.error_no_license_plate))) // the error card
        assertEquals(start.activity.getString(R.string.menu_title_reserve_parking) to false, submit.text.toString() to submit.isEnabled)
        click(text(start.activity.getString(R.string.action_add_license_plate)))
        assertEquals(62, start.nav.currentDestination?.id)
        type("AB-123"); click(id(R.id.btnAddLicensePlate))
        assertEquals(63, start.nav.currentDestination?.id)
        assertEquals(false, shows(start.activity.getString(R.string.error_no_license_plate)))
        assertTrue(id(R.id.btnCreateReservation).isEnabled)
        click(id(R.id.img_date_from_right_arrow)) // the date picker: tomorrow, valid at any hour of the test
        click(id(R.id.btnCreateReservation))
        assertEquals(texts().toString(), "spot-0001", access.reservations.single().spotUuid)
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun aBookedParkingSlotIsRefused() {
        plates() += AccessEndpoints.Plate("p1", "AB-123", true)
        openParkingReservation()
        click(id(R.id.img_date_from_right_arrow)) // the date picker: tomorrow
        // Meanwhile others book every spot from now to past tomorrow, stored in UTC (the app sends its own offset).
        val (from, to) = DateTime.now(DateTimeZone.UTC).let { it to it.plusDays(3) }
        access.reservations += access.spots.map { AccessEndpoints.Reservation("o-${it.first}", "other", it.first, "$from", "$to", "XY-1") }
        click(id(R.id.btnCreateReservation))
        assertTrue(texts().toString(), shows("The spot is taken"))
        assertEquals(3, access.reservations.size)
        access.spots.replaceAll { it.copy(third = "globex") } // then the spots go to another company: refused with the server's message
        click(id(R.id.btnCreateReservation))
        assertTrue(texts().toString(), shows("This spot cannot be reserved for you at this time"))
    }

    /** 63, from the quick menu. */
    private fun openParkingReservation() {
        start.signIn().launch().pullToRefresh() // the quick menu is rebuilt with the loaded user's permissions
        click(id(R.id.fabMenu))
        (id(R.id.recyclerViewMenu) as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1) }; start.settle()
        click(text(start.activity.getString(R.string.menu_title_reserve_parking)))
        assertEquals(63, start.nav.currentDestination?.id)
    }

    @Test
    fun plasticCardIsMarkedLost() {
        access.plastic += AccessEndpoints.Card("PC-0042", me.id, "assigned")
        accessPager().setCurrentItem(1, false); start.settle() // the plastic card's page
        assertTrue(texts().toString(), shows("1 Main Street")) // the user's company address
        click(text(start.activity.getString(R.string.cardNumberFormat, "PC-0042")))
        assertEquals(66, start.nav.currentDestination?.id)
        assertTrue(shows(start.activity.getString(R.string.cardNumberLabel, "PC-0042")))
        click(id(R.id.btnMoreActions)); click(id(R.id.btnRemoveCard)); click(text(start.activity.getString(R.string.globalActionYes)))
        assertEquals("lost", access.plastic.single().state)
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
    }

    @Test
    fun notGrantedCardRequestsAccess() {
        accessPager(granted = false)
        assertTrue(texts().toString(), shows(start.activity.getString(R.string.software_access_card_request_access_02)))
        val request = text(start.activity.getString(R.string.request_virtual_card_action))
        click(request)
        assertEquals("send", start.backend.state.virtualCardRequestStatus[me.uuid])
        assertTrue(texts().toString(), shows(start.activity.getString(R.string.software_access_card_information)))
        assertEquals(View.GONE, request.visibility) // the card keeps no request button
    }
}

/**
 * A black-listed device, in its own class: App fetches the black list once per process, when it
 * starts the access SDK (a process-wide singleton), and surefire gives each test class its own JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class BlockedDeviceJobsTest : AccessJobs() {
    @Test
    fun blockedDeviceShowsTheDeniedCard() {
        // This device is black-listed for both technologies (with BLE access the code asks for more than one entry).
        access.blacklisted += listOf("ble", "nfc").map { mapOf("manufacturer" to Build.MANUFACTURER, "model" to Build.MODEL, "wireless_technology" to it) }
        accessPager()
        assertTrue(texts().toString(), shows(start.activity.getString(R.string.access_card_denied_message)))
    }
}

/** What the access job tests share: the app's start per test, the stand-in's state, reading and tapping what is shown. */
abstract class AccessJobs : ScreenJobs() {
    protected val access get() = AccessEndpoints.of(start.backend)
    protected val me get() = start.backend.state.users.first()
    protected fun plates() = access.plates.getOrPut(me.uuid) { mutableListOf() }

    /** The user belongs to a company (parking reservations are the company's; a plastic card shows its address). */
    @Before
    fun dress() { me.company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme", "address" to "1 Main Street") }

    /** Swipes the plate pager to the page showing [plate], as the user does. */
    protected fun page(plate: String): View {
        val pager = id(R.id.viewPagerLicensePlates) as ViewPager2
        for (i in 0 until pager.adapter!!.itemCount) {
            pager.setCurrentItem(i, false); start.settle()
            if (plate in start.texts(pager)) return text(plate)
        }
        return text(plate)
    }

    /**
     * The stand-in gives the user app access with Salto (card access when [granted]) and the building
     * enables access. The dashboard is built before the settings arrive, so the user pulls it to
     * refresh, as on a first start; its card pager then lists the user's cards.
     */
    protected fun accessPager(granted: Boolean = true): ViewPager2 {
        start.allowAccess("saltoVirtualCardAccess", "SALTO")
        me.permissions["virtualCardAccess"] = granted
        start.signIn().launch().pullToRefresh()
        return visible(widget("ACCESS")).filterIsInstance<ViewPager2>().first()
    }

    protected fun visible(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    protected fun shows(t: String) = (0..5).any { t in texts() || run { start.settle(); false } }
    protected fun texts() = roots().flatMap { start.texts(it) }
    protected fun text(t: String): View = roots().reversed().flatMap(::visible).firstOrNull { (it as? TextView)?.text?.toString() == t }
        ?: throw AssertionError("no '$t' in ${roots().flatMap(::visible).map { it.javaClass.simpleName + ":" + ((it as? TextView)?.text ?: "") }}")
    protected fun id(id: Int): View = roots().reversed().flatMap(::visible).first { it.id == id }
    protected fun errors() = roots().flatMap(::visible).mapNotNull { (it as? com.google.android.material.textfield.TextInputLayout)?.error?.toString() }

    protected fun click(v: View) = tap(v)

    protected fun type(s: String) {
        roots().reversed().flatMap(::visible).first { it is EditText }.let { (it as EditText).setText(s) }
        start.settle()
    }
}
