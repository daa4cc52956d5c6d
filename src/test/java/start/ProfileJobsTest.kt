package start

import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.security.crypto.EncryptedSharedPreferences
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.swp.device.ShadowApp
import com.squareup.moshi.Moshi
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowDialog
import standin.backend.ProfileEndpoints

/** Issue 13 from the app's start: profiles, sign-out, profile editing, notification switch, facility report. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class ProfileJobsTest {
    private lateinit var start: AppStart
    private val dest get() = start.nav.currentDestination?.id
    private val user get() = start.backend.state.users.first()

    @Before
    fun setUp() { start = AppStart().signIn().launch() }

    @After
    fun tearDown() = start.end()

    private fun view(id: Int): View = start.activity.findViewById(id)
    private fun click(id: Int) { view(id).performClick(); start.settle() }
    private fun type(id: Int, text: String) { (view(id) as EditText).setText(text); start.settle() }
    private fun shows(text: String) = assertTrue("$text in ${start.texts()}", start.texts().any { text in it })

    private fun openMyProfile() {
        start.activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navMyProfile
        start.settle()
        start.open(24) // as the router's openWallet/openProfile (profile widget) does
    }

    @Test
    fun anotherPersonsProfileShowsTheirData() {
        val me = GlobalContext.get().get<SignedInUserRepository>().liveEntity.value!!
        val other = me.copy(id = 9, name = "Jo", surname = "Neighbour", email = "jo@tower.example")
        start.open(23, bundleOf("profileJson" to Moshi.Builder().build().adapter(User::class.java).toJson(other)))
        shows("Jo Neighbour")
        shows("jo@tower.example")
    }

    @Test
    fun myProfileShowsMe() {
        openMyProfile()
        assertEquals(24, dest)
        assertEquals("Alex Tenant", (view(R.id.usernameInput) as TextView).text.toString())
    }

    @Test
    fun editedNameAndNotificationSwitchAreSavedAtTheServer() {
        openMyProfile()
        type(R.id.usernameInput, "Sam")
        click(R.id.btnSaveProfile)
        shows(start.activity.getString(R.string.invalidName))
        type(R.id.usernameInput, "Sam Smith")
        click(R.id.btnSaveProfile)
        assertEquals("Sam" to "Smith", user.name to user.surname)
        (view(R.id.notificationContainer) as android.view.ViewGroup).getChildAt(0).let { (it as CompoundButton).isChecked = false }
        click(R.id.btnSaveProfile)
        assertEquals(false, ProfileEndpoints.notifications.getValue(user.uuid)["news-mail"]!!.second)
    }

    @Test
    fun reportNeedsADescriptionThenIsStoredAndSent() {
        start.open(21)
        shows("Main Tower")
        click(R.id.buttonSend)
        shows(start.activity.getString(R.string.emptyDescription))
        type(R.id.inputDescription, "The lobby door is stuck")
        click(R.id.buttonSend)
        assertEquals("The lobby door is stuck", ProfileEndpoints.reports.single().description)
        assertEquals(22, dest)
        click(R.id.btnFinishReport)
        assertEquals(R.id.navDashboard, dest)
    }

    private fun dialogClick(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); start.settle() }

    /** Answers the started picker (camera or gallery) with [data], then lets the crop screen crop; waits for the upload. */
    @Test
    fun signOutWithConfirmEndsTheSessionAndForgetsTheToken() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        val token = appState.requireAppState().token!!.accessToken
        val prefs = GlobalContext.get().get<EncryptedSharedPreferences>()
        prefs.edit().putString("biostar_binary_key/1", "k").putString("other", "x").commit()
        openMyProfile()
        shadowOf(start.activity).clickMenuItem(R.id.action_signout)
        start.settle()
        dialogClick(R.id.positiveButton)
        assertNull(start.backend.state.userForAccessToken(token))
        assertEquals(AuthState.ANONYMOUS, appState.requireAppState().authState)
        assertNull(appState.requireAppState().token)
        assertEquals(true to false, prefs.contains("biostar_binary_key/1") to prefs.contains("other"))
        assertEquals(5, dest) // action 1201: back to the start, signed out
    }
}
