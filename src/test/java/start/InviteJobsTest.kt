package start

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.joda.time.DateTimeUtils
import org.junit.After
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
import standin.backend.InviteEndpoints
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Issue 14 from the app's start: invite a guest, my invitations (resend, delete), the inviteGuest deep link. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class InviteJobsTest {
    private lateinit var start: AppStart

    @Before
    fun setUp() { InviteEndpoints.invitations.clear(); start = AppStart(); start.backend.state.users.first().company = mapOf("id" to 10L, "name" to "Acme Corp", "uuid" to "acme") }

    @After
    fun tearDown() { DateTimeUtils.setCurrentMillisSystem(); start.end() }

    private fun views(root: View = start.activity.window.decorView): List<View> =
        if (root.visibility != View.VISIBLE) emptyList()
        else listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun tap(text: String, root: View) {
        var v = views(root).first { it is TextView && it.text.toString() == text }
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v.performClick(); start.settle()
    }

    private fun tap(id: Int, root: View = start.activity.window.decorView) { root.findViewById<View>(id).performClick(); start.settle() }
    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView
    private fun here() = start.nav.currentDestination?.id

    private fun invited() {
        val from = OffsetDateTime.now(ZoneOffset.UTC).plusDays(1).withNano(0)
        val fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
        InviteEndpoints.invitations += mutableMapOf("id" to 901L, "title_generated" to "Visit", "date_from" to from.format(fmt), "date_to" to from.plusHours(1).format(fmt),
            "guests" to listOf(mapOf("id" to "g-1", "name" to "Ada", "surname" to "Lovelace", "email" to "ada@example.org", "status" to "SCHEDULED")))
    }

    @Test
    fun addAGuestByEmailAndSendTheInvitation() {
        DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() / 900_000 * 900_000) // on a quarter hour: the default start is valid
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        start.signIn().launch()
        start.open(42)
        tap(R.id.textAddContact)
        assertEquals(43, here())
        val input = start.activity.findViewById<TextView>(R.id.inputSearchGuestName)
        input.text = "grace@example.org"; start.settle()
        input.onEditorAction(EditorInfo.IME_ACTION_DONE); start.settle()
        tap(R.id.btnAddGuests)
        assertEquals(42, here())
        assertTrue(start.texts().toString(), start.texts().contains("grace@example.org"))
        tap(R.id.btnSave)
        assertEquals(44, here())
        tap(R.id.btnAddToCalendar)
        assertEquals(Intent.ACTION_INSERT, shadowOf(start.activity).nextStartedActivity.action)
        assertTrue(InviteEndpoints.invitations.single()["guests"].toString().contains("grace@example.org"))
    }

    @Test
    fun myInvitationsResendThenDeleteWithConfirm() {
        invited()
        start.signIn().launch()
        start.open(51)
        assertTrue(start.texts().toString(), start.texts().contains("Visit"))
        tap("Visit", start.activity.window.decorView)
        tap(R.id.action_resend, dialog())
        assertEquals(1, InviteEndpoints.resent[901L])
        tap("Visit", start.activity.window.decorView)
        tap(R.id.action_delete, dialog())
        tap(start.activity.getString(R.string.global_action_ok), dialog())
        assertEquals(0, InviteEndpoints.invitations.size)
    }

    @Test
    fun inviteGuestDeepLinkOpensTheInvitation() {
        start.signIn().launch()
        start.nav.handleDeepLink(Intent(Intent.ACTION_VIEW, Uri.parse("building-app://inviteGuest"))); start.settle()
        assertEquals(42, here())
        assertTrue(start.texts().toString(), start.texts().contains("Main reception"))
    }
}
