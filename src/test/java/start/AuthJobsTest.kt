package start

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.ListView
import android.widget.TextView
import androidx.core.os.bundleOf
import android.widget.EditText
import android.net.ConnectivityManager
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.TutorialState
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import standin.backend.AuthEndpoints

/** Tutorial, sign-in with code, new user's building, agreements, sign-up, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class AuthJobsTest : ScreenJobs() {
    /**
     * A getter, not a stored value, so each read gives the destination after the latest settle; it
     * is null while the controller has no destination.
     */
    private val dest get() = start.nav.currentDestination?.id
    /**
     * requireAppState() is called on every read, so tests compare against the state stored at that
     * moment rather than a snapshot.
     */
    private val appState get() = GlobalContext.get().get<AppStateRepository>().requireAppState()

    /**
     * The result is typed as non-null View, so an id missing from the activity's hierarchy fails
     * here with a NullPointerException.
     */
    private fun view(id: Int): View = start.activity.findViewById(id)
    /**
     * The settle after setText lets text watchers and validation run before the next tap reads the
     * screen.
     */
    private fun type(id: Int, text: String) { (view(id) as EditText).setText(text); start.settle() }
    /**
     * Unlike a boolean check, this asserts. It passes when any shown text contains [text] as a
     * substring, and on failure the message lists every shown text.
     */
    private fun shows(text: String) = assertTrue("$text in ${start.texts()}", start.texts().any { text in it })

    /** From the tutorial's "log in" to the e-mail screen, with [email] sent. */
    private fun requestCode(email: String) {
        start.launch()
        tap(R.id.btnStartTutorial); tap(R.id.txtLogIn)
        type(R.id.emailInput, email)
        tap(R.id.submitButton)
    }

    @Test
    fun tutorialPagesToTheEndThenSignInAndTheStateIsStored() {
        start.launch()
        assertEquals(80, dest)
        tap(R.id.btnStartTutorial)
        repeat(3) { tap(R.id.btnNextPage) }
        assertEquals(5, dest)
        assertEquals(TutorialState.FINISHED, appState.tutorialState)
    }

    /** The building's tutorial module as GET settings sends it: feature key to on/off. */
    private fun tutorialModule(features: Map<String, Boolean>?) {
        @Suppress("UNCHECKED_CAST") val modules = start.backend.state.settings["modules"] as Map<String, Any?>
        // Map plus replaces only the tutorial entry and keeps the other modules. A null features
        // map is stored as a null value, which the offline test relies on.
        start.backend.state.settings["modules"] = modules + ("tutorial" to features)
    }

    @Test
    fun tutorialWithNoFeaturesFinishesAtOnce() {
        // An empty feature map leaves the tutorial with no pages, so the launch lands straight on
        // 5.
        tutorialModule(emptyMap())
        start.launch()
        assertEquals(5, dest)
        assertEquals(TutorialState.FINISHED, appState.tutorialState)
    }

    @Test
    fun tutorialWithoutDataWhileOfflineIsSkippedToSignIn() {
        tutorialModule(null)
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // A capabilities object with no transport type replaces the Wi-Fi one set up at start, so
        // the app sees itself as offline.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        start.launch()
        assertEquals(5, dest)
        assertEquals(TutorialState.DEFAULT, appState.tutorialState) // skipped, not finished: the next start shows it again
    }

    @Test
    fun malformedEmailIsRefusedWithTheCodesMessage() {
        requestCode("not-an-email") // the tutorial's "log in" skips it
        assertEquals(TutorialState.FINISHED, appState.tutorialState)
        assertEquals(5, dest)
        shows(start.activity.getString(R.string.invalidEmail))
    }

    @Test
    fun knownEmailGetsACodeWrongCodeIsRefusedResendAndGoodCodeSignsIn() {
        requestCode("user@tower.example")
        assertEquals(10, dest)
        val first = start.backend.state.issuedCodes.getValue("user@tower.example")
        // This picks a code that surely differs from the issued one. If "0000" was issued, "1111"
        // is typed; otherwise "0000" is.
        type(R.id.inputCode, if (first == "0000") "1111" else "0000")
        tap(R.id.btnVerify)
        shows("The code is not correct")
        tap(R.id.btnResendCode)
        // The code is read again after the resend, because the resend may have stored a new one
        // under the same address.
        type(R.id.inputCode, start.backend.state.issuedCodes.getValue("user@tower.example"))
        tap(R.id.btnVerify)
        assertEquals(56, dest) // special offers are on and the question was not asked yet
        tap(R.id.btnSkipPermission)
        assertEquals(AuthState.VERIFIED, appState.authState)
        assertEquals(1L, appState.userId)
        assertTrue(appState.token!!.accessToken.isNotEmpty())
        assertEquals(R.id.navDashboard, dest)
    }

    @Test
    fun notNowContinuesWithoutSigningIn() {
        start.launch()
        tap(R.id.btnStartTutorial); tap(R.id.txtLogIn)
        tap(R.id.notNowButton)
        assertEquals(R.id.navDashboard, dest)
        // No token is stored, so the user goes on signed out.
        assertEquals(null, appState.token)
        // The signed-out home's community widget opens the forum tabs, whose overlay asks to sign in.
        title("COMMUNITY")
        assertEquals(30, dest)
        shows(start.activity.getString(R.string.offline_screen_forum_login_message))
    }

    @Test
    fun forbiddenEmailShowsTheNotice() {
        requestCode("someone@${AuthEndpoints.FORBIDDEN_DOMAIN}")
        assertEquals(7, dest)
        shows(start.activity.getString(R.string.auth_forbidden_title))
        tap(R.id.btnContinue)
        // This only checks that Continue leaves 7, not where it leads.
        assertNotEquals(7, dest)
    }

    /** A new [email] picks its floor (after the missing-floor error) and enters its code. */
    private fun newUser(email: String) {
        requestCode(email)
        assertEquals(8, dest)
        shows("Acme Corp")
        tap(R.id.btnSaveBuilding)
        shows(start.activity.getString(R.string.invalidFloorMessage))
        (view(R.id.subLocationInput) as AutoCompleteTextView).onItemClickListener.onItemClick(ListView(start.activity), view(R.id.subLocationInput), 1, 1)
        tap(R.id.btnSaveBuilding)
        assertEquals(10, dest)
        type(R.id.inputCode, start.backend.state.issuedCodes.getValue(email))
        tap(R.id.btnVerify)
        assertEquals(56, dest)
    }

    @Test
    fun newEmailPicksFloorVerifiesTheCodeAndAllowsSpecialOffers() {
        newUser("new@tower.example")
        tap(R.id.switchSpecialOffers)
        tap(R.id.btnSavePermission)
        // users.last() is the user just created. Its notification entry's pair holds the switch's
        // state in its second component, which must now be true.
        assertEquals(true, start.backend.state.notifications.getValue(start.backend.state.users.last().uuid)["special-offers"]!!.second)
        assertEquals(R.id.navDashboard, dest)
        openInvite() // the new user is of the company chosen (Acme Corp), whose invitations 42 needs
        assertEquals(42, dest)
        shows("Main reception")
    }

    @Test
    fun termsAndPrivacyLinksOfSignInShowTheTexts() {
        start.launch()
        tap(R.id.btnStartTutorial); tap(R.id.txtLogIn)
        val links = view(R.id.termsText) as TextView
        // The spans are taken once, in text order: the first leads to terms (6), the second to
        // privacy (9).
        val spans = (links.text as Spanned).getSpans(0, links.text.length, ClickableSpan::class.java)
        spans[0].onClick(links); start.settle()
        assertEquals(6, dest)
        shows("The rules for using the app.")
        // Going back returns to the sign-in screen, so the saved second span navigates from the
        // same place as the first.
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        spans[1].onClick(links); start.settle()
        assertEquals(9, dest)
        shows("Privacy Policy")
    }

    @Test
    fun updatedPrivacyPolicyAndTermsAreAccepted() {
        start.signIn().launch()
        start.open(9, bundleOf("showPopup" to true)) // nothing leads to either popup: openScreen9WithPopup and openScreen6WithPopup have no caller
        tap(R.id.btnAgree)
        start.open(6, bundleOf("showPopup" to true))
        tap(R.id.btnAgreeTerms)
        // The list order follows the taps: privacy is accepted before terms.
        assertEquals(listOf("privacy-policy", "terms-and-conditions"), start.backend.state.acceptedAgreements)
    }

    @Test
    fun newEmailOfAnotherDomainSendsTheManualVerificationRequest() {
        newUser("ann@elsewhere.example")
        tap(R.id.btnSavePermission)
        assertEquals(12, dest)
        // On this screen emailInput takes the name and passwordInput the reason. A blank name
        // gives emptyName, a single word gives invalidName, and "Ann Lee" is split so its last
        // name is sent.
        type(R.id.emailInput, " ")
        tap(R.id.btnContinue)
        shows(start.activity.getString(R.string.emptyName))
        type(R.id.emailInput, "Ann")
        tap(R.id.btnContinue)
        shows(start.activity.getString(R.string.invalidName))
        type(R.id.emailInput, "Ann Lee")
        type(R.id.passwordInput, "I work at Acme")
        tap(R.id.btnContinue)
        // verificationRequests is keyed by the new user's numeric id, not its uuid.
        assertEquals("Lee", start.backend.state.verificationRequests.getValue(start.backend.state.users.last().id)["last_name"])
        assertEquals(13, dest)
        shows(start.activity.getString(R.string.auth_sign_up_success_message))
        assertEquals(AuthState.MANUAL_VERIFICATION_WAITING, appState.authState)
    }
}
