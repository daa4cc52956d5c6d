package com.mitanix.swp.device

import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.swp.ui.nav.PendingNavigationIntents
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Handles the buttons of the app's notifications and the lunch-menu widget (App.serviceClass):
 * "OK" on a reservation notification (extra notificationId) dismisses it, "Delete" (extra
 * reservationId) dismisses it and deletes the reservation, and a widget tap (extra canteenItemId)
 * opens that canteen's detail screen.
 */
class ActionService : Service(), KoinComponent {

    private val deleteReservationUseCase by inject<DeleteReservationUseCase>()
    private val navigator by inject<PendingNavigationIntents>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let { handle(it) }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    private fun handle(intent: Intent) {
        val notifications = getSystemService(NotificationManager::class.java)
        when {
            intent.hasExtra(EXTRA_NOTIFICATION_ID) ->
                notifications.cancel(intent.getLongExtra(EXTRA_NOTIFICATION_ID, 0L).toInt())

            intent.hasExtra(EXTRA_RESERVATION_ID) -> {
                val reservationId = intent.getLongExtra(EXTRA_RESERVATION_ID, 0L)
                notifications.cancel(reservationId.toInt())
                deleteReservationUseCase.launch(DeleteReservationUseCase.Input(reservationId), null)
            }

            intent.hasExtra(EXTRA_CANTEEN_ITEM_ID) ->
                navigator.canteenDetailIntent(this, intent.getLongExtra(EXTRA_CANTEEN_ITEM_ID, 0L)).send()
        }
    }

    companion object {
        const val EXTRA_NOTIFICATION_ID = "notificationId"
        const val EXTRA_RESERVATION_ID = "reservationId"
        const val EXTRA_CANTEEN_ITEM_ID = "canteenItemId"
    }
}
