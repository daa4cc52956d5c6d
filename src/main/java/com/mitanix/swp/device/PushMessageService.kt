/*
 * Turns Firebase Cloud Messaging traffic into app actions and system notifications. A message with
 * a non-blank "resource" key triggers a background action, such as refreshing the signed-in user
 * or driving card providers through DralaniaAccess, and shows nothing. Any other message must
 * carry title, body and click_action; the first substring match in click_action picks a
 * destination intent from PendingNavigationIntents, records analytics and a log event, and posts
 * through the shared NotificationHelper. A new token is saved into the stored app state and
 * registered with the server through PushApi.
 */
package com.mitanix.swp.device

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.mitanix.base.domain.AppContextHolder
import core.instance
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.mitanix.base.device.extension.bgWork
import com.mitanix.baseapp.data.api.PushApi
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.DeviceJson
import com.mitanix.baseapp.data.json.request.RegisterDeviceTokenRequestJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.utils.loadBitmap
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.swp.ui.nav.PendingNavigationIntents
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.sharrylogger.DralaniaLogger
import eu.dralania.sharrylogger.entity.KibanaMessageType
import eu.dralania.sharrylogger.entity.LogComponent
import eu.dralania.sharrylogger.entity.LogLevel
import eu.dralania.swp.park125.R
import util.pendingIntentFlags
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tracking.AnalyticsTracker

@Suppress("SimplifyBooleanWithConstants")
class PushMessageService : FirebaseMessagingService(), KoinComponent {

    /**
     * Koin's inject is lazy, so each dependency is resolved on first use, not when the service is
     * constructed.
     */
    private val pushApi by inject<PushApi>()
    private val navigator by inject<PendingNavigationIntents>()
    private val analytics by inject<FirebaseAnalytics>()
    private val settingsRepository by inject<SettingsRepository>()
    private val appRepository by inject<AppStateRepository>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    /**
     * A resource message takes precedence and returns early, so no notification is shown even if
     * the same payload also carries title and body.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = remoteMessage.data

        val resource = data["resource"]
        if (!resource.isNullOrBlank()) {
            handleResourceChange(resource)
            return
        }
        handleNotificationData(data)
    }

    /**
     * The token is copied into the stored app state inside bgWork, and registration is sent to the
     * server. Error and failure callbacks do nothing. Success is logged only when a signed-in user
     * exists (see logNotification).
     */
    override fun onNewToken(token: String) {
        bgWork {
            val appState = appRepository.requireAppState()
            appRepository.saveEntity(appState.copy(firebaseToken = token))
        }
        pushApi.registerDeviceToken(
            RegisterDeviceTokenRequestJson(DeviceJson(token))
        ).executeWithCallbacks(
            onSuccess = { logNotification(LogLevel.INFO, KibanaMessageType.NotificationRegisteringDeviceToken) },
            onError = { /*Nothing todo*/ },
            onFailure = { },
        )
    }

    /**
     * Any resource value other than the three listed is ignored without logging.
     */
    private fun handleResourceChange(resource: String) {
        when (resource) {
            "Users/me" -> {
                signedInUserRepository.autoFetch()
            }
            "OPEN_DOOR" -> {
                // If the settings entity is not loaded yet or has no card providers, the command
                // is dropped. There is no retry.
                val cardProviders = settingsRepository.liveEntity.value?.cardProviders ?: return

                // performAccessAction is an extension brought into scope by with(DralaniaAccess),
                // and it is applied to every provider in list order.
                with(DralaniaAccess) { cardProviders.forEach { it.performAccessAction(AccessActions.OPEN_DOOR) } }
            }
            "START_ACCESS_SCANNING" -> {
                val cardProviders = settingsRepository.liveEntity.value?.cardProviders ?: return

                with(DralaniaAccess) { cardProviders.forEach { it.performAccessAction(AccessActions.CHECK_CARD) } }
            }
        }
    }

    /**
     * The image key is optional, but a missing title, body or click_action means no notification
     * is shown and an error is logged.
     */
    private fun handleNotificationData(data: Map<String, String>) {
        val title = data["title"]
        val bodyText = data["body"]
        val clickAction = data["click_action"]
        val imageURL = data["image"]
        if (title == null || bodyText == null || clickAction == null) {
            logNotification(LogLevel.ERROR, KibanaMessageType.NotificationReceivedNotValidRemoteNotification, data)
            return
        }
        // Order matters because each test is a substring match and the first hit wins. For example
        // "app/Forums_Post/42" fails "News", matches "Forums_Post", and opens forum item 42 of
        // type POST. A value containing both "News" and "Event" would be treated as news.
        if (clickAction.contains("News")) {
            handleForumItemLink(title, bodyText, clickAction, imageURL, data, "news", ForumItemType.NEWS)
        } else if (clickAction.contains("Forums_Post")) {
            handleForumItemLink(title, bodyText, clickAction, imageURL, data, "forum", ForumItemType.POST)
        } else if (clickAction.contains("Forums_Market")) {
            handleForumItemLink(title, bodyText, clickAction, imageURL, data, "market", ForumItemType.MARKET)
        } else if (clickAction.contains("Offer")) {
            handleForumItemLink(title, bodyText, clickAction, imageURL, data, "offer", ForumItemType.SPECIAL_OFFER)
        } else if (clickAction.contains("Event")) {
            // toLong needs the last path segment to be a decimal number. Otherwise
            // NumberFormatException propagates out of onMessageReceived before anything is shown
            // or logged.
            val id = clickAction.lastSegment()
            sendAnalytics("notification_open_handled", id = id, context = "event")
            showEventNotification(title, bodyText, imageURL, id.toLong())
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else if (clickAction.contains("Reservation")) {
            val id = clickAction.lastSegment()
            // Unlike the event branch, the reservation id is not sent to analytics, only the
            // context.
            sendAnalytics("notification_open_handled", context = "reservation-coming")
            showReservationNotification(title, bodyText, imageURL, id.toLong())
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else if (clickAction.contains("Virtual_Access")) {
            sendAnalytics("notification_open_handled", context = "access-card-ready")
            showVirtualAccessNotification(title, bodyText, imageURL)
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else if (clickAction.contains("Invitation")) {
            sendAnalytics("notification_open_handled", context = "host coming")
            showInvitationNotification(title, bodyText, imageURL)
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else if (clickAction.contains("Poll")) {
            sendAnalytics("notification_open_handled", context = "poll")
            showPollNotification(title, bodyText, imageURL)
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else if (clickAction.contains("Elevator_Call")) {
            sendAnalytics("notification_open_handled", context = "elevator-call")
            showElevatorCallNotification(title, bodyText, imageURL)
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else if (clickAction.contains("LicensePlate")) {
            val plate = clickAction.lastSegment()
            sendAnalytics("notification_open_handled", context = "parking")
            showLicensePlateNotification(title, bodyText, imageURL, plate)
            logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
        } else {
            showDefaultNotification(title, bodyText, imageURL)
            logNotification(LogLevel.ERROR, KibanaMessageType.NotificationReceivedNotValidRemoteNotification, data)
        }
    }

    /**
     * This is the shared path for the four forum-like types. Only the analytics context label and
     * the ForumItemType differ between callers.
     */
    private fun handleForumItemLink(title: String, bodyText: String, clickAction: String, imageURL: String?, data: Map<String, String>, context: String, type: ForumItemType) {
        val id = clickAction.lastSegment()
        sendAnalytics("notification_open_handled", id = id, context = context)
        showForumItemNotification(title, bodyText, imageURL, type, id.toLong())
        logNotification(LogLevel.INFO, KibanaMessageType.NotificationReceivedRemoteNotification, data)
    }

    /**
     * Nothing is logged when there is no current user uuid. A null data map is sent as an empty
     * map.
     */
    private fun logNotification(logLevel: LogLevel, logMessageType: KibanaMessageType, data: Map<String, String>? = null) {
        val userId = signedInUserRepository.getCurrentUserUuid()

        if (userId != null) {
            DralaniaLogger.logEvent(userId, LogComponent.NOTIFICATIONS, logLevel, logMessageType, data.orEmpty())
        }
    }

    /**
     * The context key is always written. The action and id keys are written only when non-null, so
     * the bundle holds one to three entries.
     */
    private fun sendAnalytics(event: String, action: String? = null, id: String? = null, context: String) {
        AnalyticsTracker.logEvent(analytics,
            event,
            Bundle().apply {
                if (action != null) {
                    putString("action", action)
                }
                putString("context", context)
                if (id != null) {
                    putString("id", id)
                }
            }
        )
    }

    /**
     * Each show method differs only in the navigation intent. Elevator calls, polls and the
     * fallback open the dashboard, while invitations use the default dashboard intent.
     */
    private fun showVirtualAccessNotification(title: String, text: String, image: String?) {
        notificationHelper.show(this, navigator.myProfileIntent(this), title, text, image)
    }

    private fun showElevatorCallNotification(title: String, text: String, image: String?) {
        notificationHelper.show(this, navigator.dashboardIntent(this), title, text, image)
    }

    private fun showEventNotification(title: String, text: String, image: String?, eventId: Long) {
        notificationHelper.show(this, navigator.eventDetailIntent(this, eventId), title, text, image)
    }

    private fun showForumItemNotification(title: String, text: String, image: String?, type: ForumItemType, postId: Long) {
        notificationHelper.show(this, navigator.forumDetailIntent(this, type, postId), title, text, image)
    }

    private fun showDefaultNotification(title: String, text: String, image: String?) {
        notificationHelper.show(this, navigator.dashboardIntent(this), title, text, image)
    }

    private fun showInvitationNotification(title: String, text: String, image: String?) {
        notificationHelper.show(this, navigator.dashboardDefaultIntent(this), title, text, image)
    }

    private fun showLicensePlateNotification(title: String, text: String, image: String?, plateNumber: String) {
        notificationHelper.show(this, navigator.licensePlateDetailIntent(this, plateNumber), title, text, image)
    }

    private fun showPollNotification(title: String, text: String, image: String?) {
        notificationHelper.show(this, navigator.dashboardIntent(this), title, text, image)
    }

    /**
     * The reservation notification gets two action buttons that both target AppContextHolder's
     * service class. Its id is notificationId.toInt(), so a later push for the same reservation
     * replaces the earlier notification instead of stacking.
     */
    private fun showReservationNotification(title: String, text: String, image: String?, notificationId: Long) {
        val openAppIntent = navigator.cancelReservationIntent(this, null)

        // The two PendingIntents use request codes that differ by one. Otherwise Android could
        // treat them as the same PendingIntent, and one button's extras would overwrite the
        // other's.
        val okIntent = PendingIntent.getService(
            this,
            System.currentTimeMillis().toInt(),
            Intent(applicationContext, AppContextHolder.instance.serviceClass)
                .apply { putExtra("notificationId", notificationId) },
            pendingIntentFlags()
        )

        val cancelIntent = PendingIntent.getService(
            this,
            System.currentTimeMillis().toInt() + 1,
            Intent(applicationContext, AppContextHolder.instance.serviceClass)
                .apply { putExtra("reservationId", notificationId) },
            pendingIntentFlags()
        )

        val actions = listOf(
            NotificationCompat.Action.Builder(R.drawable.ic_done, getString(R.string.global_action_ok), okIntent).build(),
            NotificationCompat.Action.Builder(R.drawable.ic_close, getString(R.string.reservation_action_delete), cancelIntent).build()
        )

        notificationHelper.show(this, openAppIntent, title, text, image, actions, notificationId.toInt())
    }

    /**
     * The string is split on "/" and the last piece is returned. "a/b/17" gives "17", "plain"
     * gives "plain", and a trailing slash as in "a/b/" gives an empty string.
     */
    private fun String.lastSegment(): String {
        val segments = split("/")

        return segments.last()
    }

    companion object {
        /**
         * The same string serves as the channel id and as the group key, so all notifications from
         * this service are bundled together.
         */
        private const val CHANNEL_ID = "SWP notifications"

        /**
         * One helper instance lives in the companion object and is shared by every service
         * instance.
         */
        private val notificationHelper = NotificationHelper()
    }

    private class NotificationHelper {

        /**
         * The default id is the current time in milliseconds truncated to Int. Separate calls
         * therefore normally get distinct ids and add new notifications rather than replacing old
         * ones.
         */
        fun show(context: Context, intent: PendingIntent, title: String, text: String, image: String?, actions: List<NotificationCompat.Action>? = null, id: Int = System.currentTimeMillis().toInt()) {
            val manager = NotificationManagerCompat.from(context)

            // Auto-cancel dismisses the notification when it is tapped. BigTextStyle is the
            // default and lets long body text expand.
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setGroup(CHANNEL_ID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle())

            if (image != null) {
                // loadBitmap is called synchronously here, so a slow image download delays
                // posting. If the bitmap is null, the notification keeps the text style and has no
                // large icon.
                val img = loadBitmap(image)

                if (img != null) {
                    builder.setLargeIcon(img)
                    // The explicit Bitmap cast picks the Bitmap overload of bigLargeIcon. Passing
                    // null hides the large icon while the picture is expanded, so it is not shown
                    // twice.
                    builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(img).bigLargeIcon(null as android.graphics.Bitmap?))
                }
            }

            // Actions are added in list order, which is the order the buttons appear in. For
            // reservations that is OK, then delete.
            actions?.forEach {
                builder.addAction(it)
            }

            manager.notify(id, builder.build())
        }

    }
}
