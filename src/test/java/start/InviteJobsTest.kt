/*
 * Covers guest invitations from the app's start. It creates invitations by typed email or from the
 * phone's contacts, and edits, resends and deletes them from My invitations, the dashboard widget
 * and a deep link. Before each test the backend holds no invitations and the first user belongs to
 * Acme Corp. `invited` can then seed one invitation for tomorrow, given before launch so the app
 * loads it. Tests that depend on the default start time fix the Joda clock to 14:07 tomorrow in
 * New York, and `after` frees the clock again. Row menus and confirmations open as dialogs, which
 * `dialog()` reaches.
 */
package start

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.provider.ContactsContract
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TimePicker
import com.google.android.material.chip.Chip
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.joda.time.DateTimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** From the app's start: invite a guest, my invitations (resend, delete), the inviteGuest deep link. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class InviteJobsTest : ScreenJobs() {
    @Before
    fun dress() { start.backend.state.invitations.clear(); start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme") }

    @After
    fun after() = DateTimeUtils.setCurrentMillisSystem()

    /** My invitations (51), from the invitations widget's title, as the user opens them. */
    private fun myInvitations() = title("INVITATIONS")
    /**
     * The decor view of the most recent dialog, so taps search inside it and not the activity's
     * window.
     */
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    private fun here() = start.nav.currentDestination?.id

    private fun invited(status: String = "SCHEDULED") {
        // Tomorrow at 15:00 UTC. The pattern's `XXX` prints `Z` for a zero offset, so `date_from`
        // ends in `T15:00:00Z` and `date_to` in `T16:00:00Z`.
        val from = OffsetDateTime.now(ZoneOffset.UTC).plusDays(1).withHour(15).withMinute(0).withSecond(0).withNano(0) // within one building day
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        // Invitation 901 has one guest, Ada Lovelace, whose status decides whether the details
        // screen can edit it.
        start.backend.state.invitations += mutableMapOf("id" to 901L, "title_generated" to "Visit", "date_from" to from.format(fmt), "date_to" to from.plusHours(1).format(fmt), "allow_parking" to false,
            "guests" to listOf(mapOf("id" to "g-1", "name" to "Ada", "surname" to "Lovelace", "email" to "ada@example.org", "status" to status)))
    }

    @Test
    fun addAGuestByEmailAndSendTheInvitation() {
        // Seven minutes past the hour in the building: the untouched default start (14:30) is valid.
        DateTimeUtils.setCurrentMillisFixed(DateTime.now(DateTimeZone.forID("America/New_York")).plusDays(1).withTime(14, 7, 0, 0).millis)
        // The contacts permission is granted up front, so the guest search never asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        start.signIn().launch()
        openInvite()
        tap(R.id.textAddContact)
        assertEquals(43, here())
        val input = start.activity.findViewById<TextView>(R.id.inputSearchGuestName)
        input.text = "grace@example.org"; start.settle()
        // The email typed and confirmed with the keyboard's Done action becomes a guest. Only then
        // does the add button have one to add.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE); start.settle()
        tap(R.id.btnAddGuests)
        assertEquals(42, here())
        assertTrue(start.texts().toString(), start.texts().contains("grace@example.org"))
        tap(R.id.btnSave)
        assertEquals(44, here())
        tap(R.id.btnAddToCalendar)
        assertEquals(Intent.ACTION_INSERT, shadowOf(start.activity).nextStartedActivity.action)
        val sent = start.backend.state.invitations.single()
        assertTrue(sent["guests"].toString().contains("grace@example.org"))
        // The start was left as the form set it, and it reaches the server as 14:30.
        assertTrue("$sent", "T14:30" in sent["date_from"].toString())
        tap(R.id.btnDone)
        assertEquals(R.id.navDashboard, here())
    }

    @Test
    fun myInvitationsResendThenDeleteWithConfirm() {
        invited()
        // A copy of 901 with id 902, another title and user 2. It is left out of this user's list,
        // and it must survive the delete.
        val others = start.backend.state.invitations.single().toMutableMap().apply { put("id", 902L); put("title_generated", "Other's visit"); put("user_id", 2L) }
        start.backend.state.invitations += others // another user's invitation: not listed here, and kept
        start.signIn().launch()
        myInvitations()
        assertEquals(51, here())
        assertTrue(start.texts().toString(), start.texts().contains("Visit") && "Other's visit" !in start.texts())
        tap("Visit", start.activity.window.decorView)
        tap(R.id.action_resend, dialog())
        // `invitationsResent` counts resends per invitation id, so exactly one resend of 901 gives
        // 1.
        assertEquals(1, start.backend.state.invitationsResent[901L])
        tap("Visit", start.activity.window.decorView)
        tap(R.id.action_delete, dialog())
        tap(start.activity.getString(R.string.global_action_ok), dialog())
        // After confirming the delete, only the other user's invitation remains, unchanged.
        assertEquals(listOf(others), start.backend.state.invitations)
    }

    @Test
    fun inviteGuestDeepLinkOpensTheInvitation() {
        start.signIn().launch()
        // The deep link is handed to the running navigation controller rather than launching a new
        // activity.
        start.nav.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("building-app://inviteGuest"))); start.settle()
        assertEquals(42, here())
        assertTrue(start.texts().toString(), start.texts().contains("Main reception"))
    }

    /** The phone's contacts: ContactsContract.Data rows, asked with the query the app sends. */
    class Contacts : ContentProvider() {
        /**
         * An in-memory SQLite table named data, with the columns the app's query uses. The app's
         * projection, selection, arguments and sort go to SQLite unchanged, so they must match
         * these column names.
         */
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply { execSQL("create table data(contact_id, display_name, photo_thumb_uri, data1, mimetype)") }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            db.query("data", projection, selection, args, null, null, sort)
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        /**
         * Rows are only ever read, so delete and update change nothing and report zero rows.
         */
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun pickAGuestFromThePhoneContactsAndSendTheInvitation() {
        DateTimeUtils.setCurrentMillisFixed(DateTime.now(DateTimeZone.forID("America/New_York")).plusDays(1).withTime(14, 7, 0, 0).millis)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        // The provider is registered under the contacts authority. Two email rows are inserted,
        // both with the email item type, so they match an email query.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY).db.execSQL("insert into data values " +
            "(7, 'Grace Hopper', null, 'grace@example.org', '${ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}'), (8, 'Alan Turing', null, 'alan@example.org', '${ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE}')")
        start.signIn().launch()
        openInvite()
        tap(R.id.textAddContact)
        start.activity.findViewById<TextView>(R.id.inputSearchGuestName).text = "Gra"; start.settle()
        // "Gra" must match Grace and leave Alan out, so the search filters by the typed text.
        assertTrue(start.texts().toString(), "Grace Hopper" in start.texts() && "Alan Turing" !in start.texts())
        tap("Grace Hopper", start.activity.window.decorView)
        tap(R.id.btnAddGuests)
        assertEquals(42, here())
        tap(R.id.txt_selected_time_to) // the end moved to 23:45, more than an hour past the start (14:30): the start follows
        all(dialog()).filterIsInstance<TimePicker>().single().apply { hour = 23; minute = 45 }
        tap(start.activity.getString(R.string.global_action_ok), dialog())
        tap(R.id.btnSave)
        assertEquals(44, here())
        val sent = start.backend.state.invitations.single()
        val guest = (sent["guests"] as List<*>).single() as Map<*, *>
        // The contact's display name reaches the server split into name and surname.
        assertEquals(listOf("Grace", "Hopper", "grace@example.org"), listOf(guest["name"], guest["surname"], guest["email"]))
        // The new end is 23:45, so the start moves to 23:45 minus one hour, giving 22:45.
        assertTrue("$sent", "T22:45" in sent["date_from"].toString() && "T23:45" in sent["date_to"].toString())
    }

    @Test
    fun editAnInvitationFromMyInvitations() {
        invited()
        start.signIn().launch()
        myInvitations()
        assertEquals(51, here())
        tap("Visit", start.activity.window.decorView)
        tap(R.id.action_open, dialog())
        assertEquals(42, here())
        assertTrue(start.texts().toString(), start.texts().contains("Ada Lovelace"))
        // Choosing the garage reception must change the saved invitation's reception uuid.
        tap("Garage reception", start.activity.window.decorView)
        tap(R.id.btnSave)
        assertEquals("rec-garage", start.backend.state.invitations.single()["reception_uuid"])
        assertEquals(44, here())
    }

    @Test
    fun detailsOfAnInvitationWhoseGuestArrivedShowItReadOnly() {
        invited("CHECKED_IN")
        start.signIn().launch()
        myInvitations()
        assertEquals(51, here())
        tap("Visit", start.activity.window.decorView)
        tap(R.id.action_details, dialog())
        assertEquals(42, here())
        assertTrue(start.texts().toString(), start.texts().containsAll(listOf("Ada Lovelace", "Main reception")))
        // No checkable chip is shown anywhere, so no reception can be picked.
        assertTrue(roots().flatMap { all(it) }.none { it.isShown && it is Chip && it.isCheckable }) // read only: no reception to choose
    }

    @Test
    fun dashboardInvitationWidgetsShowTheInvitationAndResendIt() {
        invited()
        start.signIn().launch()
        // The widget is found by its name, and the test checks its heading and the invitation's
        // title.
        assertTrue(start.texts(widget("INVITATIONS")).containsAll(listOf("My invitations", "Visit")))
        tap("Visit", widget("INVITATIONS"))
        tap(R.id.invitation_resend_button, dialog())
        // The resend from the widget's dialog is counted under the seeded invitation's own id.
        assertEquals(1, start.backend.state.invitationsResent[start.backend.state.invitations.single()["id"]])
    }
}
