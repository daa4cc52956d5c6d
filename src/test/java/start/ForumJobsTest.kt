/*
 * Covers the forum: the stream, detail screens, comments, offers, the market, and creating,
 * editing and deleting posts, plus the neighbours directory and a shared gallery-pick helper. Most
 * tests launch signed in, open a dashboard section by its title and act on the screen. They then
 * check the backend's JSON through `server`, which reads it directly, so what was saved is
 * verified and not only what the app shows. `create` and `publish` produce the user's own items,
 * which the edit, end and delete tests then act on. `pickAPicture` is also called from the canteen
 * tests.
 */
package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.switchmaterial.SwitchMaterial
import com.mitanix.swp.device.ShadowApp
import eu.dralania.swp.park125.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import standin.backend.BackendStandIn
import com.yalantis.ucrop.UCropActivity
import java.io.File

/** After the photo sheet's gallery option, online: the user picks a picture and keeps uCrop's square crop. */
fun pickAPicture(start: AppStart) {
    // Call this only after the gallery option was tapped. It consumes two started-for-result
    // intents in order: first the picker, then the crop.
    val app = RuntimeEnvironment.getApplication()
    val connectivity = app.getSystemService(ConnectivityManager::class.java) // validated Wi-Fi, as the upload's network constraint wants
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED); shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    // A real 40 by 40 JPEG is written to the cache, so the crop screen has an image it can decode.
    val picture = File(app.cacheDir, "picked.jpg").apply { outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    val activity = shadowOf(start.activity)
    val pick = activity.nextStartedActivityForResult.intent
    assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
    // The pick is answered with the file's URI. The settle lets the app react by starting the crop
    // screen, which the next line reads.
    activity.receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture))); start.settle()
    val crop = activity.nextStartedActivityForResult.intent
    // uCrop's activity runs its full setup on the crop intent. Its result code and data are passed
    // back to the app unchanged, as if the user had accepted the crop.
    val cropped = Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get()
    activity.receiveResult(crop, shadowOf(cropped).resultCode, shadowOf(cropped).resultIntent); start.settle()
}

/** The forum (stream, detail, comments, offers, market, create/edit/delete) and the neighbours directory, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class ForumJobsTest : ScreenJobs() {
    /**
     * A GET for the path, sent to the backend directly, not through the app. A missing body
     * becomes an empty string, so `contains` checks fail instead of throwing.
     */
    private fun server(path: String) =
        start.backend.dispatch(BackendStandIn.Request("GET", "/en_US/api/v7/$path", emptyMap(), mapOf("application-token" to "test"), "")).body.orEmpty()
    private fun tab(name: String) = start.activity.findViewById<TabLayout>(R.id.tabLayout).let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }.view.let(::tap)
    }
    /**
     * The settle after `setText` lets the screen's text listeners and validation run before the
     * next tap.
     */
    private fun type(id: Int, text: String) { start.activity.findViewById<EditText>(id).setText(text); start.settle() }

    /** Fills the create screen and publishes, as the signed-in user. */
    private fun publish(title: String, market: Boolean = false) {
        // The market switch is set before the fields are typed, so the item is published with the
        // intended type.
        start.activity.findViewById<SwitchMaterial>(R.id.switchMarketType).isChecked = market
        type(R.id.titleEdit, title); type(R.id.contentEdit, "Details of $title")
        tap(R.id.btnPublish)
        // The assertion message carries both the shown texts and the backend's received requests,
        // so a failed publish shows what reached the server.
        assertTrue("${shown()} ${start.backend.received}", server("stream").contains(title))
    }

    /** Creates a post (or a market item) through the forum's Create menu. */
    private fun create(title: String, market: Boolean = false) {
        start.signIn().launch(); title("COMMUNITY")
        tap("Create")
        publish(title, market)
        // The app itself opens another create screen after publishing (ForumActions.loadMore): back to the forum's lists.
        repeat(3) { if (start.nav.currentDestination?.id != 30) { start.activity.onBackPressedDispatcher.onBackPressed(); start.settle() } }
    }

    @Test
    fun forumTabsListTheStream() {
        start.signIn().launch(); title("COMMUNITY")
        // The middle text is one row's whole meta line, so its date word, author and comment count
        // are all checked together.
        assertShown("Lobby renovation", "Yesterday | Building management | 0 comments", "Coffee -20%")
    }

    @Test
    fun signInOverlayIsStillThereAfterSignInThenBack() {
        // The test opens the tutorial, goes to its sign-in and chooses Not now, which reaches the
        // home screen without a signed-in user.
        start.launch() // signed out: the tutorial's sign-in, then Not now, leads to the signed-out home
        tap(R.id.btnStartTutorial); tap(R.id.txtLogIn); tap(R.id.notNowButton)
        title("COMMUNITY") // the forum tabs, whose overlay asks to sign in
        assertEquals(30, start.nav.currentDestination?.id)
        val message = start.activity.getString(R.string.offline_screen_forum_login_message)
        assertShown(message)
        tap(R.id.btnAction)
        // The overlay's action must leave destination 30. After Back, the same overlay must be
        // shown again, because the user is still signed out.
        assertTrue(start.nav.currentDestination?.id != 30)
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle() // back, still signed out
        assertEquals(30, start.nav.currentDestination?.id)
        assertShown(message)
    }

    @Test
    fun singleListFromTheDashboard() {
        start.signIn().launch(); title("NEWS")
        assertEquals(54, start.nav.currentDestination?.id)
        assertShown("Lobby renovation")
    }



    @Test
    fun redeemAnOffer() {
        start.signIn().launch(); title("COMMUNITY")
        tap("Coffee -20%")
        tap("Call"); assertEquals(Intent.ACTION_DIAL, started().action)
        tap(R.id.btnRedeem)
        tap("Yes")
        // The code is matched only by its prefix, and the server's offer 2 must be marked used.
        assertShown("R-2-")
        assertTrue(server("offers/2").contains("\"is_used\":true"))
    }

    @Test
    fun createWithEmptyFieldsShowsErrorsThenPublishesFirstInTheList() {
        start.signIn().launch(); title("COMMUNITY")
        tap("Create")
        assertEquals(33, start.nav.currentDestination?.id)
        tap(R.id.btnPublish)
        // Validation reports the title before the description, so the empty form shows the title
        // error first and the description error only once a title is typed.
        assertShown("Please enter a title")
        type(R.id.titleEdit, "Bike"); tap(R.id.btnPublish)
        assertShown("Please enter a description")
        publish("Bike for sale")
        // Positions in the stream's JSON compare the two posts, so the new post must come before
        // the seeded one.
        assertTrue(server("stream").indexOf("Bike for sale") < server("stream").indexOf("Lobby renovation"))
    }

    @Test
    fun editOwnPost() {
        create("Umbrella found")
        tap("Umbrella found")
        tap(R.id.btnEditForumPost)
        assertEquals(33, start.nav.currentDestination?.id) // action 905 opens the create screen with the item
        type(R.id.titleEdit, "Blue umbrella found")
        tap(R.id.btnPublish)
        assertTrue(server("stream").contains("Blue umbrella found"))
    }

    @Test
    fun endOwnMarketItem() {
        create("Desk lamp", market = true)
        tap("Desk lamp")
        tap(R.id.btnMarketEnded)
        tap("OK")
        // The item created in this test is read back as market item 100, and it must be marked
        // ended.
        assertTrue(server("forum_markets/100").contains("\"is_ended\":true"))
    }


    @Test
    fun deepLinkOpensTheForumItem() {
        start.signIn().launch(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("building-app://forumDetail"))
            .putExtra("forumItemId", 1L).putExtra("forumItemType", "NEWS"))
        assertEquals(31, start.nav.currentDestination?.id)
        assertShown("Lobby renovation")
    }

    @Test
    fun neighboursByLocationOpenACompany() {
        // Initech is added before launch at location 20, so it is listed under All locations
        // alongside the seeded companies.
        start.backend.state.companies += mapOf("id" to 30L, "name" to "Initech", "description" to "Printers.", "location_id" to 20L)
        start.signIn().launch(); title("COMPANIES")
        assertShown("All locations", "Acme", "Globex", "Initech")
        tap("Acme Corp")
        assertEquals(15, start.nav.currentDestination?.id)
        assertShown("We make everything.")
        tap("Website")
        // The website intent is checked only by the end of its URI.
        assertTrue(started().data.toString().endsWith("acme.example"))
    }

    /** The comment list's view type (MY_COMMENT or OTHER_COMMENT) of the row showing [text]. */
    private fun commentRow(text: String): Int {
        // All window roots are searched, dialogs included. The first shown TextView whose text
        // equals exactly the given text is the match, and no such view throws.
        val row = roots().flatMap { all(it) }.first { it is TextView && it.isShown && it.text.toString() == text }
        // The test climbs parents from the text until reaching the view whose parent is the
        // RecyclerView: the row's root, which owns the view holder.
        val rv = generateSequence(row) { it.parent as? View }.first { it.parent is RecyclerView }
        return (rv.parent as RecyclerView).getChildViewHolder(rv).itemViewType
    }

    @Test
    fun commentOnAPostIsSentAndShownAsItsWritersOwnOnly() {
        // A second user is copied from the first with id 2 and another uuid, so the same comment
        // can be viewed as someone else's.
        val other = start.backend.state.users.first().copy(id = 2L, uuid = "other").also { start.backend.state.users += it }
        start.signIn().launch(); title("COMMUNITY")
        tab("Posts"); tap("Lost keys")
        type(R.id.inputMessage, "Are they mine?")
        tap(R.id.cardSendMessage)
        assertTrue(server("forum_posts/3/comments").contains("Are they mine?"))
        assertEquals(R.layout.MY_COMMENT, commentRow("Are they mine?"))
        // After switching user, the post is opened afresh from the list so its comments are loaded
        // again. The same comment must then use the other-comment layout.
        start.signIn(other) // another user on this device reads the post again
        start.activity.onBackPressedDispatcher.onBackPressed(); start.settle()
        tap("Lost keys")
        tap("Load more comments")
        assertEquals(R.layout.OTHER_COMMENT, commentRow("Are they mine?"))
    }

    @Test
    fun aRefusedCommentShowsTheServersMessage() {
        start.signIn().launch(); title("COMMUNITY")
        tab("Posts"); tap("Lost keys")
        // The permission is withdrawn after the post is open, so the screen still offers the input
        // and the refusal comes only from the server's answer.
        start.backend.state.users.first().permissions["forumAccess"] = false // the building withdrew the user's forum access meanwhile
        type(R.id.inputMessage, "Are they mine?")
        tap(R.id.cardSendMessage)
        assertShown("Your account may not comment in the forum")
        // The server's message is shown, and the comment was not stored.
        assertTrue(!server("forum_posts/3/comments").contains("Are they mine?"))
    }

    @Test
    fun deleteOwnPostAfterConfirming() {
        create("Old bike")
        tap("Old bike")
        tap(R.id.btnDeleteForumPost)
        tap("Yes")
        assertTrue(server("stream"), !server("stream").contains("Old bike"))
    }

    @Test
    fun marketTabShowsTheMarketList() {
        start.signIn().launch(); title("COMMUNITY")
        tab("Market")
        val pager = start.activity.findViewById<ViewPager>(R.id.viewPager)
        val page = start.texts((pager.adapter!!.instantiateItem(pager, pager.currentItem) as Fragment).requireView())
        // Only the current page's texts are read, so the market item must be present and the
        // stream's news post absent.
        assertTrue("$page", "Office chair" in page && "Lobby renovation" !in page)
    }

    @Test
    fun pickedPhotoIsUploadedForTheNewPost() {
        start.signIn().launch(); title("COMMUNITY")
        tap("Create")
        tap(R.id.ATTACH_PHOTO)
        tap("Choose from gallery")
        pickAPicture(start)
        // The picked photo is one item in the attachments list before publishing.
        assertEquals(1, start.activity.findViewById<RecyclerView>(R.id.RECYCLER_VIEW).adapter!!.itemCount)
        publish("Found a scarf")
        // The photo uploads after the post is saved, so the test waits until post 100's JSON has
        // files. Each file must then have the files host's URL.
        start.settleUntil { "files" in server("forum_posts/100") }
        assertTrue(server("forum_posts/100"), server("forum_posts/100").contains("https://files.example/"))
    }
}
