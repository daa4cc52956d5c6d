/*
 * Drives the real App through AppStart and its backend. It covers push token registration, push
 * message handling in PushMessageService, the notifications this shows with their content and
 * action intents, ActionService, and launcher shortcuts. Each test gets a fresh AppStart, which is
 * ended after the test. Asynchronous results are polled with waitFor. Activities started by
 * notification intents are taken from the application shadow and handed to start.launch to check
 * the screen they reach.
 */
package com.mitanix.swp.device

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import android.os.SystemClock
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.repository.AppStateRepository
import eu.dralania.swp.park125.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import standin.backend.ReservationEndpoints
import start.AppStart
import java.time.OffsetDateTime

/** With the real App: push token registration, push notifications and their actions, launcher shortcuts. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class PushAndActionsTest {

    private lateinit var start: AppStart
    /**
     * Read through start each time, so it refers to the current test's AppStart.
     */
    private val backend get() = start.backend
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

    /**
     * Polls for up to 10 seconds, running the main looper and sleeping 50 ms between checks. On
     * timeout it just returns, so the asserts after each call are what fail.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun newPushTokenIsStoredAndRegistered() {
        start.signIn()
        Robolectric.buildService(PushMessageService::class.java).create().get().onNewToken("fcm-token-1")
        // Waits for both sides: the token stored in the app state and the token registered with
        // the backend.
        waitFor { GlobalContext.get().get<AppStateRepository>().requireAppState().firebaseToken != null && "fcm-token-1" in backend.state.deviceTokens }
        assertTrue("fcm-token-1" in backend.state.deviceTokens)
        assertEquals("fcm-token-1", GlobalContext.get().get<AppStateRepository>().requireAppState().firebaseToken)
        start.launch() // later requests carry the stored token
        // The last users/me request is taken, so a request made before the token was stored cannot
        // satisfy this check.
        assertEquals("fcm-token-1", backend.requests.last { it.fullPath.endsWith("users/me") }.headers["device-token"])
    }

    @Test
    fun twoEventNotificationsShownAtOnceOpenTheirOwnEvents() {
        start.signIn()
        val service = Robolectric.buildService(PushMessageService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Yoga", "body" to "Starts at 6", "click_action" to "app/Event/9")))
        SystemClock.sleep(1) // notification ids are the time: the second is shown beside the first
        service.onMessageReceived(RemoteMessage(mapOf("title" to "Run", "body" to "Starts at 7", "click_action" to "app/Event/12")))
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(2, shown.size)
        mapOf("Yoga" to "Event 9", "Run" to "Event 12").forEach { (title, event) -> // the older first
            shown.first { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() == title }.contentIntent.send()
            start.launch(shadowOf(app).nextStartedActivity)
            assertEquals(19, start.nav.currentDestination?.id)
            // The texts on screen serve as the failure message.
            assertTrue(start.texts().toString(), event in start.texts())
        }
    }

    @Test
    fun notificationOkActionDismissesTheNotification() {
        val notifications = app.getSystemService(NotificationManager::class.java)
        // There is no sign-in here; the notification is shown without a signed-in user.
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(
            RemoteMessage(mapOf("title" to "Desk", "body" to "Tomorrow", "click_action" to "app/Reservation/5"))
        )
        assertEquals(1, shadowOf(notifications).size())
        // ActionService is started directly with the notification id extra 5L, and the
        // notification must be gone afterwards.
        Robolectric.buildService(ActionService::class.java, Intent().putExtra(ActionService.EXTRA_NOTIFICATION_ID, 5L))
            .create().startCommand(0, 1)
        assertEquals(0, shadowOf(notifications).size())
    }

    @Test
    fun launcherShortcutsAreDeepLinks() {
        start.signIn().launch() // the shortcuts follow the loaded settings
        waitFor { app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.isNotEmpty() }
        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertTrue(shortcuts.isNotEmpty() && shortcuts.all { it.intent!!.data.toString() == "building-app://${it.id}" })
    }

    @Test
    fun notificationsOpenTheScreenTheirClickActionNames() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        mapOf("app/Forums_Post/3" to "forumDetail", "app/LicensePlate/AB-123" to "licensePlateDetail",
            "app/Virtual_Access" to "myProfile", "app/Poll" to "dashboard", "app/Reservation/5" to "dashboard").forEach { (clickAction, link) ->
            app.getSystemService(NotificationManager::class.java).cancelAll()
            Robolectric.buildService(PushMessageService::class.java).create().get()
                .onMessageReceived(RemoteMessage(mapOf("title" to "T", "body" to "B", "click_action" to clickAction)))
            // The click action is the failure message; the intent saved in the content
            // PendingIntent must carry the expected building-app link.
            assertEquals(clickAction, "building-app://$link", shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.data.toString())
        }
    }

    @Test
    fun silentUsersMePushFetchesTheUserAgain() {
        start.signIn().launch()
        // Counts users/me fetches after launch, so the checks below expect exactly one more.
        val fetched = backend.received.count { it.second == "users/me" }
        // This message has only a resource key, with no title or body, and must show no
        // notification.
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf("resource" to "Users/me")))
        waitFor { backend.received.count { it.second == "users/me" } > fetched }
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
        assertEquals(fetched + 1, backend.received.count { it.second == "users/me" })
    }

    @Test
    fun aReservationReminderOpensTheDashboardAndOnlyItsDeleteButtonDeletes() {
        start.signIn()
        // A booking with id 77, starting a day ahead and lasting one hour, so the reminder refers
        // to an existing booking.
        backend.state.bookings += ReservationEndpoints.Booking(77L, 1L, OffsetDateTime.now().plusDays(1), OffsetDateTime.now().plusDays(1).plusHours(1), null)
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(
            RemoteMessage(mapOf("title" to "Desk", "body" to "Tomorrow", "click_action" to "app/Reservation/77"))
        )
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        reminder.contentIntent.send()
        start.launch(shadowOf(app).nextStartedActivity)
        assertEquals(R.id.navDashboard, start.nav.currentDestination?.id)
        // Opening the reminder must not send any DELETE.
        assertTrue(backend.received.none { it.first == "DELETE" })
        reminder.actions.first { it.title.toString() == app.getString(R.string.reservation_action_delete) }.actionIntent.send()
        // The delete action's intent starts ActionService; the started intent is taken from the
        // shadow and the service is run with it.
        Robolectric.buildService(ActionService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        // The booking leaving backend state shows that the delete reached the backend.
        waitFor { backend.state.bookings.none { it.id == 77L } }
        assertTrue(backend.state.bookings.none { it.id == 77L })
    }
}
