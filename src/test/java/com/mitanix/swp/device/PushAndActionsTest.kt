package com.mitanix.swp.device

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.baseapp.data.repository.AppStateRepository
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

/** Issue 18 with the real App: push token registration, push notifications, notification/widget actions, deep links. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowApp::class])
@LazyApplication(LazyLoad.ON)
class PushAndActionsTest {

    private lateinit var start: AppStart
    private val backend get() = start.backend
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() { start = AppStart() }

    @After
    fun tearDown() = start.end()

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
        waitFor { GlobalContext.get().get<AppStateRepository>().requireAppState().firebaseToken != null && "fcm-token-1" in backend.state.deviceTokens }
        assertTrue("fcm-token-1" in backend.state.deviceTokens)
        assertEquals("fcm-token-1", GlobalContext.get().get<AppStateRepository>().requireAppState().firebaseToken)
    }

    @Test
    fun eventPushShowsANotificationThatOpensTheEvent() {
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(
            RemoteMessage(mapOf("title" to "Yoga", "body" to "Starts at 6", "click_action" to "app/Event/42"))
        )
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val opens = shadowOf(posted.contentIntent).savedIntent
        assertEquals("building-app://eventDetail", opens.data.toString())
        assertEquals(42L, opens.getLongExtra("eventItemId", 0))
    }

    @Test
    fun widgetActionOpensTheCanteenDetail() {
        Robolectric.buildService(ActionService::class.java, Intent().putExtra(ActionService.EXTRA_CANTEEN_ITEM_ID, 7L))
            .create().startCommand(0, 1)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("building-app://canteenDetail", opened.data.toString())
        assertEquals(7L, opened.getLongExtra("canteenItemId", 0))
    }

    @Test
    fun notificationOkActionDismissesTheNotification() {
        val notifications = app.getSystemService(NotificationManager::class.java)
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(
            RemoteMessage(mapOf("title" to "Desk", "body" to "Tomorrow", "click_action" to "app/Reservation/5"))
        )
        assertEquals(1, shadowOf(notifications).size())
        Robolectric.buildService(ActionService::class.java, Intent().putExtra(ActionService.EXTRA_NOTIFICATION_ID, 5L))
            .create().startCommand(0, 1)
        assertEquals(0, shadowOf(notifications).size())
    }

    @Test
    fun launcherShortcutsAreDeepLinks() {
        waitFor { app.getSystemService(ShortcutManager::class.java).dynamicShortcuts.isNotEmpty() }
        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertTrue(shortcuts.all { it.intent!!.data.toString() == "building-app://${it.id}" })
    }

    @Test
    fun notificationsOpenTheScreenTheirClickActionNames() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        mapOf("app/Forums_Post/3" to "forumDetail", "app/LicensePlate/AB-123" to "licensePlateDetail",
            "app/Virtual_Access" to "myProfile", "app/Poll" to "dashboard", "app/Reservation/5" to "dashboard").forEach { (clickAction, link) ->
            app.getSystemService(NotificationManager::class.java).cancelAll()
            Robolectric.buildService(PushMessageService::class.java).create().get()
                .onMessageReceived(RemoteMessage(mapOf("title" to "T", "body" to "B", "click_action" to clickAction)))
            assertEquals(clickAction, "building-app://$link", shadowOf(notifications.allNotifications.single().contentIntent).savedIntent.data.toString())
        }
    }

    @Test
    fun silentUsersMePushFetchesTheUserAgain() {
        start.signIn().launch()
        val fetched = backend.received.count { it.second == "users/me" }
        Robolectric.buildService(PushMessageService::class.java).create().get().onMessageReceived(RemoteMessage(mapOf("resource" to "Users/me")))
        waitFor { backend.received.count { it.second == "users/me" } > fetched }
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
        assertEquals(fetched + 1, backend.received.count { it.second == "users/me" })
    }

    @Test
    fun deleteActionOfAReservationNotificationDeletesTheReservation() {
        start.signIn()
        backend.state.bookings += ReservationEndpoints.Booking(77L, 1L, OffsetDateTime.now().plusDays(1), OffsetDateTime.now().plusDays(1).plusHours(1), null)
        Robolectric.buildService(ActionService::class.java, Intent().putExtra(ActionService.EXTRA_RESERVATION_ID, 77L)).create().startCommand(0, 1)
        waitFor { backend.state.bookings.none { it.id == 77L } }
        assertTrue(backend.state.bookings.none { it.id == 77L })
    }
}
