/*
 * Tests reservation and elevator tasks from a cold sign-in: booking slots, the add-on form, slot
 * capacity, editing and cancelling bookings, and favourite floors and elevator calls. The widget
 * extension finds a dashboard widget row for any test class. This class's helpers seed the backend
 * directly: dress empties bookings and gives the first user a company, book adds bookings for
 * tomorrow in UTC, and otherUser adds a second user. Each test seeds state before
 * signIn().launch(), so the app fetches it at start, then taps through screens and checks
 * destination ids, shown texts, backend bookings, toasts and stored preferences.
 */
package start

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import com.mitanix.swp.device.ShadowApp
import com.google.android.material.textfield.TextInputLayout
import eu.dralania.swp.park125.R
import androidx.security.crypto.EncryptedSharedPreferences
import org.junit.After
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.backend.ReservationEndpoints
import java.time.LocalDate
import java.time.ZoneOffset

/** The dashboard's widget [name] among the shown [views], scrolled to (the reservation and invitation widgets). */
internal fun AppStart.widget(name: String, views: List<View>): View {
    // Only a shown RecyclerView with a WidgetAdapter counts, so a hidden list on another screen is
    // skipped; first throws if none is shown.
    val rv = views.filterIsInstance<RecyclerView>().first { it.adapter is WidgetAdapter && it.isShown }
    // A lambda, not a value: the adapter's list changes as widgets load, so the index is read
    // again each time, and it is -1 while the widget is absent.
    val i = { (rv.adapter as WidgetAdapter).currentList.indexOfFirst { it.first.name.name == name } }
    settleUntil { i() >= 0 } // the widgets load after the dashboard
    var row: RecyclerView.ViewHolder? = null
    // Up to five rounds of scroll, settle and lookup, because the holder exists only once the row
    // is laid out, which can take more than one pass; once found, the remaining rounds do nothing.
    repeat(5) { if (row == null) { rv.scrollToPosition(i()); settle(); row = rv.findViewHolderForAdapterPosition(i()) } }
    // Throws if the row still has no holder after five rounds.
    return row!!.itemView
}

/** From the app's start: book an item, the add-on form, my reservations (edit, cancel), elevators. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class ReservationJobsTest : ScreenJobs() {
    /**
     * Bookings are cleared so each test sees only those it adds; otherUser copies this company
     * along with the rest of the user.
     */
    @Before
    fun dress() { start.backend.state.bookings.clear(); start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme") }

    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    private fun here() = start.nav.currentDestination?.id

    /** The bookable items (25), from the dashboard's widget header, as the user opens them. */
    private fun products() = title("RESERVATION_PRODUCTS")

    /** From the items, picks one, moves to tomorrow, picks the third slot and submits. */
    private fun pickTomorrowSlot(item: String, slot: Int = 2) {
        tap(item)
        assertEquals(26, here())
        // One tap moves the day forward by one, to tomorrow, where book puts its bookings.
        tap(R.id.img_date_from_right_arrow)
        // getChildAt counts laid-out rows, not adapter positions, so the default slot 2 is the
        // third visible row, the 10:00 slot in the tests below.
        tap(start.activity.findViewById<RecyclerView>(R.id.recyclerFrames).getChildAt(slot))
        tap(R.id.btnSubmit)
    }

    /**
     * Ids are 42 + hour + 100 × userId, so hour 10 gives 152 for user 1 and 252 for user 2. The
     * range runs from hour:00 to hour+1:00 tomorrow in UTC, so hour 23 makes atTime throw.
     */
    private fun book(productId: Long, hour: Int, userId: Long = 1L) = ReservationEndpoints.Booking(42L + hour + 100 * userId, productId,
        LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(hour, 0).atOffset(ZoneOffset.UTC),
        LocalDate.now(ZoneOffset.UTC).plusDays(1).atTime(hour + 1, 0).atOffset(ZoneOffset.UTC), null, userId).also { start.backend.state.bookings += it }

    @Test
    fun browseBookASlotAndAddItToTheCalendar() {
        start.signIn().launch()
        products()
        assertEquals(25, here())
        assertTrue(start.texts().containsAll(listOf("Meeting room Alpha", "Parking spot P1")))
        pickTomorrowSlot("Meeting room Alpha")
        assertEquals(27, here())
        // Product 1 is Meeting room Alpha, as book(1L, ...) relies on below.
        assertEquals(1L, start.backend.state.bookings.single().productId)
        tap(R.id.btnAddToCalendar)
        // nextStartedActivity consumes the calendar intent the button started.
        val intent = shadowOf(start.activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals("Meeting room Alpha", intent.getStringExtra("title"))
    }

    @Test
    fun withoutThePermissionTheListShowsTheOverlay() {
        // Set before launch, since the permission comes with the signed-in user.
        start.backend.state.users.first().permissions["reservationsAccess"] = false
        start.signIn().launch()
        tap(start.activity.getString(R.string.widget_title_reservation_products), widget("RESERVATION_PRODUCTS"))
        assertEquals(25, here())
        // The list screen still opens, but shows the no-permission message in place of the items.
        assertTrue(start.texts().toString(), start.texts().contains(start.activity.getString(R.string.offline_screen_reservation_no_permission_message)))
    }

    @Test
    fun addOnFormAsksForTheRequiredFieldThenBooks() {
        start.signIn().launch()
        products()
        pickTomorrowSlot("Parking spot P1")
        // Parking spot P1 leads to the add-on form rather than straight to the confirmation.
        assertEquals(29, here())
        val question = "Anything the garage staff should know about your car?" // the stand-in's TEXT_AREA add-on: above its field
        assertTrue(start.texts().contains(question))
        // Finds the TextInputLayout that wraps the view with the given id, across the activity and
        // any shown dialogs.
        fun hintOf(field: Int) = roots().flatMap { all(it) }.filterIsInstance<TextInputLayout>().first { it.findViewById<View>(field) != null }.hint.toString()
        // The field with id 5 shows the default hint, while field 1 carries "Licence plate".
        assertEquals(listOf(start.activity.getString(R.string.defaultHint), "Licence plate"), listOf(hintOf(5), hintOf(1))) // a short one inside
        tap(R.id.btnSubmit)
        // With the required field 1 still empty, the submit keeps the form open and sends no
        // booking.
        assertEquals(29, here())
        assertEquals(0, start.backend.state.bookings.size)
        // The plate field is looked up by id 1, the id the form gives it.
        start.activity.findViewById<TextView>(1).text = "1A2 3456"
        tap(R.id.btnSubmit)
        assertEquals(27, here())
        assertEquals(1, start.backend.state.bookings.size)
    }

    /** Another user of the same company, with a name of their own. */
    private fun otherUser() = start.backend.state.users.first().copy(id = 2L, uuid = "other", name = "Bea", surname = "Other").also { start.backend.state.users += it }

    @Test
    fun aSpotForThreeTakesAThirdBookingOfAnHourNotAFourth() {
        val other = otherUser()
        // Booking 152 for the user and, below, 252 for the other user, both tomorrow 10:00-11:00
        // on product 2.
        val mine = book(2L, 10) // tomorrow 10:00-11:00, the user's own and another user's booking
        book(2L, 10, other.id)
        // Counts the bookings that start at the same instant as mine, whatever their user.
        fun atTen() = start.backend.state.bookings.count { it.from.isEqual(mine.from) }
        start.signIn().launch()
        products()
        tap("Parking spot P1")
        assertTrue(start.activity.findViewById<TextView>(R.id.txtDescription).let { it.isShown && it.text.toString() == "Covered spot" }) // a product without a company
        tap(R.id.img_date_from_right_arrow)
        fun tenOClock() = start.activity.findViewById<RecyclerView>(R.id.recyclerFrames).getChildAt(2)
        // A capacity of three less the two seeded bookings leaves one free place.
        assertTrue(start.texts(tenOClock()).toString(), "Free: 1 / 3" in start.texts(tenOClock()))
        tap(tenOClock())
        tap(R.id.btnSubmit)
        start.activity.findViewById<TextView>(1).text = "1A2 3456"
        // Added after the form is filled and before the submit, so the app still showed one free
        // place; id 8 lies outside book's ids.
        val third = ReservationEndpoints.Booking(8L, 2L, mine.from, mine.to, null, other.id).also { start.backend.state.bookings += it } // meanwhile
        tap(R.id.btnSubmit)
        assertEquals(29, here())
        // The backend refuses a fourth booking in the hour; the form stays open and shows the
        // message.
        assertShown("This time is already booked")
        assertEquals(3, atTen())
        // Removing that instance frees the place, and the same filled form submits again.
        start.backend.state.bookings -= third // cancelled: the hour has room again
        tap(R.id.btnSubmit)
        assertEquals(27, here())
        // Three again: mine, the other user's and the new one.
        assertEquals(3, atTen())
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle() // the dashboard
        products()
        tap("Parking spot P1")
        tap(R.id.img_date_from_right_arrow)
        // Reopened, the slot reads the fresh count: three bookings leave 0 of 3.
        assertTrue(start.texts(tenOClock()).toString(), "Free: 0 / 3" in start.texts(tenOClock()))
    }

    @Test
    fun anHourOfARoomBookedByAnotherNamesThem() {
        book(1L, 10, otherUser().id)
        start.signIn().launch()
        products()
        tap("Meeting room Alpha")
        tap(R.id.img_date_from_right_arrow)
        val tenOClock = start.activity.findViewById<RecyclerView>(R.id.recyclerFrames).getChildAt(2)
        // A room's hour booked by someone else shows that user's full name on the slot.
        assertTrue(start.texts(tenOClock).toString(), "Booked by Bea Other" in start.texts(tenOClock))
    }

    @Test
    fun myReservationsCancelWithConfirm() {
        book(1L, 10)
        start.signIn().launch()
        start.open(50) // no view leads to 50 (its widgets' titles go to openLogin; openScreen50 has no caller)
        assertTrue(start.texts().toString(), start.texts().contains("Meeting room Alpha"))
        tap("Meeting room Alpha")
        // The tap on the booking opens a dialog; its delete button asks for confirmation in a
        // second dialog, which dialog() picks as the latest.
        tap(R.id.deleteButton, dialog())
        tap(start.activity.getString(R.string.global_action_ok), dialog())
        assertEquals(0, start.backend.state.bookings.size)
    }

    @Test
    fun reservationDetailCancelsTheBooking() {
        book(1L, 10)
        start.signIn().launch()
        start.open(50)
        tap("Meeting room Alpha")
        // In this dialog, closeButton leads on to the reservation detail (28).
        tap(R.id.closeButton, dialog())
        assertEquals(28, here())
        assertTrue(start.texts().toString(), start.texts().contains("Meeting room Alpha"))
        tap(R.id.btnCancelReservation)
        tap(start.activity.getString(R.string.global_action_ok), dialog())
        assertEquals(0, start.backend.state.bookings.size)
        // Once cancelled from the detail, the app returns to the dashboard.
        assertEquals(R.id.navDashboard, here())
    }

    @Test
    fun myReservationsChangeMovesTheBookingToAnotherSlot() {
        val booking = book(1L, 10)
        start.signIn().launch()
        start.open(50)
        tap("Meeting room Alpha")
        tap(R.id.closeButton, dialog())
        assertEquals(28, here())
        tap(R.id.btnEdit)
        assertEquals(26, here())
        // Child 5 is three rows after child 2 (10:00), so the selection ends on the 13:00 row
        // while the booking keeps its 10:00 start.
        tap(start.activity.findViewById<RecyclerView>(R.id.recyclerFrames).getChildAt(5))
        tap(R.id.btnSubmit)
        assertEquals(27, here())
        // The assertion reads the object book added, so the backend updates that booking in place.
        assertEquals(14, booking.to.withOffsetSameInstant(ZoneOffset.UTC).hour) // 10:00 to 11:00 grew to 10:00 to 14:00
    }

    private fun elevatorsUsable() {
        val app = RuntimeEnvironment.getApplication()
        // Location permission, the BLE feature and an enabled adapter are all set before launch.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        BluetoothAdapter.getDefaultAdapter().enable()
    }

    @Test
    fun elevatorFloorsAreListed() {
        elevatorsUsable()
        // A launch with this action opens the elevator list (48) directly, without a tap.
        start.signIn().launch(Intent("action_show_elevator_list")) // a cold launch with the elevator-list action
        assertEquals(48, here())
        assertTrue(start.texts().toString(), start.texts().contains("1. floor"))
    }

    @Test
    fun favouriteFloorsOneToFiveAreSaved() {
        elevatorsUsable()
        start.signIn().launch()
        tap(R.id.elevatorCard, widget("ELEVATORS"))
        // Selecting this menu item moves from the floors list to the favourites screen (49).
        shadowOf(start.activity).clickMenuItem(R.id.action_start_ble); start.settle() // the floors screen's menu
        assertEquals(49, here())
        val rows = start.activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Taps the favourite icon of the first six rows, so six rows must be laid out; the sixth
        // is refused with a toast, and the stored set keeps only 1 to 5.
        repeat(6) { tap(R.id.image_view_icon, rows.getChildAt(it)) }
        assertEquals(start.activity.getString(R.string.ir_already_5_fav), ShadowToast.getTextOfLatestToast())
        // A missing set returns null and fails the comparison.
        assertEquals(setOf("1", "2", "3", "4", "5"), GlobalContext.get().get<EncryptedSharedPreferences>().getStringSet("feature_floor_preferences_id", null))
    }

    @Test
    fun callAnElevatorFromTheDashboardWidgetFromTheFloorChosenOnTheFloorsScreen() {
        elevatorsUsable()
        start.signIn().launch()
        tap(R.id.elevatorCard, widget("ELEVATORS"))
        assertEquals(48, here())
        // Chosen on the floors screen; the widget below then offers its call targets.
        tap("1. floor") // the floor the user stands on
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        // Looked up again after returning to the dashboard, rather than reusing a row from before.
        val elevators = widget("ELEVATORS")
        // The widget's first three texts are its title, the Lobby button and the Other action.
        assertEquals(listOf("Elevators", "Lobby", start.activity.getString(R.string.actionOther)), start.texts(elevators).take(3))
        tap("Lobby", elevators)
        // Exactly one call reached the backend.
        assertEquals(listOf(4L to 3L), start.backend.state.elevatorCalls)
        assertEquals(start.activity.getString(R.string.call_success), ShadowToast.getTextOfLatestToast())
        tap(R.id.elevatorSwitch, elevators) // elevators on (off by default)
        assertTrue(GlobalContext.get().get<AppStateRepository>().getPreference(PreferenceKey.ELEVATORS_ENABLED))
    }

    @Test
    fun dashboardReservationWidgetsShowTheBookingAndOpenIt() {
        // Parking spot P1, tomorrow 16:00-17:00.
        book(2L, 16)
        start.signIn().launch()
        // Both widgets show the same booking under the heading they share.
        listOf("RESERVATIONS_ACTIVE", "MY_RESERVATIONS").forEach { assertTrue(start.texts(widget(it)).containsAll(listOf("My reservations", "Parking spot P1"))) }
        tap("Parking spot P1", widget("RESERVATIONS_ACTIVE"))
        // The booking's dialog offers a show button that leads to the slot screen.
        tap(R.id.reservation_show_button, dialog())
        assertEquals(26, here()) // the booking opened for a change of slot
        assertTrue(start.texts().toString(), start.texts().contains("Parking spot P1"))
    }
}
