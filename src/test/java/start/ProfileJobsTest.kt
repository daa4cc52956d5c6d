/*
 * Drives the signed-in app through profile tasks under Robolectric, then checks the result on
 * screen and in the in-process backend state the app talks to. ScreenJobs creates start before
 * dress runs, because JUnit runs a superclass's @Before first. dress edits that backend state and
 * only then launches, so the app reads the changed user and settings at start. Each test taps
 * through the shared helpers, which settle after every action, and asserts on destination ids,
 * shown texts and backend records. Picker and crop screens are answered by hand from the
 * activity's recorded started intents.
 */
package start

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.CompoundButton
import android.widget.ListView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import androidx.security.crypto.EncryptedSharedPreferences
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.yalantis.ucrop.UCropActivity
import java.io.File
import java.time.Duration
import org.robolectric.Robolectric
import com.mitanix.swp.device.ShadowApp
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
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.backend.BaseEndpoints

/** Profiles (another person's, mine), sign-out, profile editing, notification switch, facility report, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class ProfileJobsTest : ScreenJobs() {
    /**
     * Null while the navigator has no current destination, so a failed navigation shows up as a
     * mismatched id rather than an exception.
     */
    private val dest get() = start.nav.currentDestination?.id
    /**
     * Reads the backend's own record, not the app's copy, so an assertion on it proves a save
     * reached the server; first() throws if the user list is empty.
     */
    private val user get() = start.backend.state.users.first()

    @Before
    fun dress() {
        // The user works at Acme (floors to pick) and may pre-call elevators, which the building allows.
        user.company = start.backend.state.companies.first(); user.permissions["appElevatorsEnable"] = true
        // The cast is unchecked: settings of another shape fail only later, at getValue or when
        // the app reads them.
        @Suppress("UNCHECKED_CAST") val modules = start.backend.state.settings["modules"] as Map<String, Map<String, Any?>>
        // Map plus builds new maps, so the access module is replaced by a copy that also holds
        // elevators_precall_enabled, and the other modules keep their entries; getValue throws if
        // there is no access module.
        start.backend.state.settings["modules"] = modules + ("access" to modules.getValue("access") + ("elevators_precall_enabled" to true))
        // Must come after the edits above, because the app fetches the user and settings during
        // sign-in and launch.
        start.signIn().launch()
    }

    private fun view(id: Int): View = start.activity.findViewById(id)
    /**
     * settle after setText lets the watchers and observers the change triggers run before the next
     * tap.
     */
    private fun type(id: Int, text: String) { (view(id) as EditText).setText(text); start.settle() }
    /**
     * Matches substrings of any shown text, so "Main Tower" also matches a longer line; the
     * failure message lists every text seen.
     */
    private fun shows(text: String) = assertTrue("$text in ${start.texts()}", start.texts().any { text in it })

    private fun openMyProfile() {
        tap(R.id.navMyProfile)
        // The widget lookup scrolls the dashboard list until the profile row is bound, so the tap
        // reaches it.
        tap(R.id.userContainer, widget("PROFILE")) // the profile widget (openWallet)
    }

    @Test
    fun aCommentersNameOpensTheirProfile() {
        // The comment is added to the backend's post before the screen opens, with is_my false and
        // an author id of its own, so it belongs to another person.
        start.backend.state.forumItems.first { it.fields["name"] == "Lost keys" }.comments += mapOf("id" to 90L, "content" to "They are mine",
            "date" to "2026-01-05T10:00:00Z", "is_my" to false, "author" to mapOf("id" to 9L, "name" to "Jo", "surname" to "Neighbour"))
        title("COMMUNITY")
        // Tabs are matched by label, not index, so the Posts tab is found wherever it sits.
        tap(start.activity.findViewById<TabLayout>(R.id.tabLayout).let { t -> (0 until t.tabCount).map { t.getTabAt(it)!! }.first { it.text == "Posts" }.view })
        tap("Lost keys")
        // The added comment shows only after this tap; without it, the author's name is not found
        // and tap throws.
        tap("Load more comments")
        tap("Jo Neighbour") // the comment's author (action 906)
        assertEquals(23, dest)
        shows("Jo Neighbour")
    }

    @Test
    fun myProfileShowsMe() {
        openMyProfile()
        assertEquals(24, dest)
        assertEquals("Alex Tenant", (view(R.id.usernameInput) as TextView).text.toString())
        shows("Main Tower") // the location of the user's company
    }

    @Test
    fun editedNameAndNotificationSwitchAreSavedAtTheServer() {
        openMyProfile()
        // A single word fails the name check: the save shows invalidName, and the backend user
        // keeps its old name.
        type(R.id.usernameInput, "Sam")
        tap(R.id.btnSaveProfile)
        shows(start.activity.getString(R.string.invalidName))
        // Saving "Sam Smith" leaves the backend user with name "Sam" and surname "Smith", as the
        // next assertion reads.
        type(R.id.usernameInput, "Sam Smith")
        tap(R.id.btnSaveProfile)
        assertEquals("Sam" to "Smith", user.name to user.surname)
        (view(R.id.notificationContainer) as android.view.ViewGroup).getChildAt(0).let { (it as CompoundButton).isChecked = false }
        // The first switch of the container was unchecked directly above; only this save sends
        // that change.
        tap(R.id.btnSaveProfile)
        // notifications is keyed by the user's uuid, and each entry's pair holds the state in
        // second; getValue and !! throw if either key is missing.
        assertEquals(false, start.backend.state.notifications.getValue(user.uuid)["news-mail"]!!.second)
    }

    /**
     * Calls the dropdown's item listener as a click in its popup would, with a throwaway ListView
     * as parent and the position doubling as row id; the popup is never shown, so the position
     * must exist in the list the listener reads.
     */
    private fun pick(id: Int, position: Int) = (view(id) as AutoCompleteTextView).let {
        it.onItemClickListener.onItemClick(ListView(start.activity), it, position, position.toLong()); start.settle() }

    @Test
    fun pickedFloorAndElevatorPreCallAreSavedAtTheServerAndShownAgain() {
        openMyProfile()
        // Position 0 here ends as location id 1002 on the backend and shows as "Main Tower" again;
        // position 1 of the pre-call dropdown shows as "Floor 2".
        pick(R.id.companyDropdown, 0)
        pick(R.id.preCallDropdown, 1)
        tap(R.id.preCallSwitch)
        tap(R.id.btnSaveProfile)
        // preCall is keyed by the user's numeric id, not by the uuid that notifications use.
        assertEquals(1002L to true, user.location!!["id"] to start.backend.state.preCall[user.id])
        // Leaving and reopening makes the profile read its values afresh, so the checks below see
        // what was saved, not what the fields still held.
        start.nav.popBackStack(); start.settle()
        openMyProfile()
        assertEquals("Main Tower" to "Floor 2", (view(R.id.companyDropdown) as TextView).text.toString() to (view(R.id.preCallDropdown) as TextView).text.toString())
        assertTrue((view(R.id.preCallSwitch) as CompoundButton).isChecked)
    }

    @Test
    fun leavingTheReportJustAfterItsDescriptionTakesFocusGoesBackHome() {
        tap(start.activity.getString(R.string.what_now_facility_report), widget("WHAT_NOW"))
        view(R.id.inputDescription).requestFocus() // the app bar collapses 300 ms later
        // Back is pressed before that delay runs out.
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        // Running the clock 400 ms, past the 300 ms delay, lets the delayed collapse fire after
        // the report screen is gone; the destination must still be the dashboard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(R.id.navDashboard, dest)
    }

    @Test
    fun reportNeedsADescriptionThenIsStoredAndSent() {
        tap(start.activity.getString(R.string.what_now_facility_report), widget("WHAT_NOW"))
        shows("Main Tower")
        // With an empty description the send is refused, and nothing is stored, as the later
        // single() proves.
        tap(R.id.buttonSend)
        shows(start.activity.getString(R.string.emptyDescription))
        type(R.id.inputDescription, "The lobby door is stuck")
        tap(R.id.buttonAddPhoto); dialogClick(R.id.openGallery) // the report keeps the picked photo as it is (no crop)
        // Set before the send, so the photo upload that follows it can run.
        validatedWifi()
        // Answers the gallery's recorded start with a freshly written JPEG in the cache dir;
        // nextStartedActivityForResult consumes that record.
        shadowOf(start.activity).receiveResult(shadowOf(start.activity).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(File(start.activity.cacheDir, "door.jpg").also { picture(it) }))); start.settle()
        // The photo goes up after the report is stored, so the wait below compares against this
        // count rather than a fixed size.
        val uploaded = start.backend.state.uploads.size
        tap(R.id.buttonSend)
        // The report is stored at send time, before its photo upload ends.
        assertEquals("The lobby door is stuck", start.backend.state.reports.single().description)
        // Waits a bounded number of rounds for the count to change; if it never does, the next
        // assertion reads an older upload.
        start.settleUntil(40) { start.backend.state.uploads.size != uploaded }
        // Links the upload to the stored report by target "Report" and the report's id.
        assertEquals("Report" to start.backend.state.reports.single().id, start.backend.state.uploads.last().let { it.target to it.targetId }) // the picked photo
        assertEquals(22, dest)
        tap(R.id.btnFinishReport)
        assertEquals(R.id.navDashboard, dest)
    }

    private fun validatedWifi() { // as the upload's network constraint wants
        val connectivity = start.activity.getSystemService(ConnectivityManager::class.java)
        // Replaces the active network's capabilities with a new set that holds only the validated
        // flag and the Wi-Fi transport.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    /**
     * Needs a dialog to have been shown, since getLatestDialog gives the most recent one; tap
     * still requires the view to be shown.
     */
    private fun dialogClick(id: Int) = tap(id, ShadowDialog.getLatestDialog().window!!.decorView)

    /** Answers the started picker (camera or gallery) with [data], then lets the crop screen crop; waits for the upload. */
    private fun answerPicker(data: Intent?): BaseEndpoints.Upload {
        // The two nextStartedActivityForResult reads must stay in this order: the first consumes
        // the picker, and the one after the settle gets the crop screen that the picker's result
        // starts.
        val activity = shadowOf(start.activity)
        val uploaded = start.backend.state.uploads.size
        // data is null for the camera, whose photo is already at its EXTRA_OUTPUT path, and a file
        // Uri for the gallery.
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, data)
        start.settle()
        val crop = activity.nextStartedActivityForResult.intent
        // Runs the real crop activity on the app's intent, through create, start and resume; the
        // assertion below requires that it has finished with OK.
        val cropped = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get())
        assertEquals(Activity.RESULT_OK, cropped.resultCode) // cut square by the crop screen
        // Returns the crop's own result to the app, as it would receive it.
        activity.receiveResult(crop, cropped.resultCode, cropped.resultIntent)
        start.settleUntil(40) { start.backend.state.uploads.size != uploaded }
        // When no upload came, fails with the last six backend requests to show how far the flow
        // got.
        check(start.backend.state.uploads.size > uploaded) { "no upload: " + start.backend.received.takeLast(6) }
        return start.backend.state.uploads.last()
    }

    /**
     * Writes an 80 by 40 JPEG, twice as wide as high, so the crop has something to cut square;
     * parent dirs are created for the camera's output path.
     */
    private fun picture(file: File) = file.apply { parentFile!!.mkdirs() }.outputStream()
        .use { Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

    @Test
    fun photoTakenOrChosenIsCroppedAndUploadedAsTheUsersPicture() {
        // Granted before the camera option is chosen, so no permission prompt comes in between.
        shadowOf(start.activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        validatedWifi()
        openMyProfile()
        tap(R.id.txtTakePicture)
        dialogClick(R.id.takePhotoButton)
        // peek leaves the camera start recorded, so answerPicker can still consume it.
        val camera = shadowOf(start.activity).peekNextStartedActivityForResult().intent
        // The picture is written where the camera intent asked, since the camera's result carries
        // no data.
        picture(File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!))
        assertEquals("User" to user.id, answerPicker(null).let { it.target to it.targetId })
        assertTrue(user.image != null)
        tap(R.id.txtTakePicture)
        dialogClick(R.id.chooseFromLibraryButton)
        val chosen = File(start.activity.cacheDir, "chosen.jpg").also { picture(it) }
        assertEquals("User" to user.id, answerPicker(Intent().setData(Uri.fromFile(chosen))).let { it.target to it.targetId })
        // The profile image URL must match the second upload's file, so the gallery photo replaced
        // the camera one.
        assertEquals("https://files.example/${start.backend.state.uploads.last().fileName}", user.image!!["url"])
        // "Delete photo" only asks to reload the profile (users/me): the code has no call that removes the photo.
        val fetched = start.backend.received.count { it.second == "users/me" }
        tap(R.id.txtTakePicture)
        dialogClick(R.id.deletePhotoButton)
        dialogClick(R.id.positiveButton)
        assertEquals(fetched + 1, start.backend.received.count { it.second == "users/me" })
    }

    @Test
    fun signOutWithConfirmEndsTheSessionAndForgetsTheToken() {
        val appState = GlobalContext.get().get<AppStateRepository>()
        // Read before sign-out, since afterwards the app state holds no token.
        val token = appState.requireAppState().token!!.accessToken
        val prefs = GlobalContext.get().get<EncryptedSharedPreferences>()
        // One key under the biostar prefix and one other key; commit writes at once, so both exist
        // before sign-out.
        prefs.edit().putString("biostar_binary_key/1", "k").putString("other", "x").commit()
        openMyProfile()
        shadowOf(start.activity).clickMenuItem(R.id.action_signout)
        start.settle()
        dialogClick(R.id.positiveButton)
        // The backend no longer maps the old token to a user, so the session ended on the server,
        // not only in the app.
        assertNull(start.backend.state.userForAccessToken(token))
        assertEquals(AuthState.ANONYMOUS, appState.requireAppState().authState)
        assertNull(appState.requireAppState().token)
        // The biostar key survives sign-out, while the other key is removed.
        assertEquals(true to false, prefs.contains("biostar_binary_key/1") to prefs.contains("other"))
        assertEquals(5, dest) // action 1201: back to the start, signed out
    }
}
