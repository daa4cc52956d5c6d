/*
 * Backs the screen shown after a reservation is made, offering to add it to the device calendar
 * and to finish the flow. The calendar action parses the reservation JSON from the arguments and
 * posts an insert intent through calendarIntentLiveData, leaving its observer to start it.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import reservation.mapper.ReservationJsonStringMapper
import reservation.mapper.ReservationMapper
import org.koin.core.component.inject
import session.UserSession

class ReservationSuccessViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    override val eventCategory: String = "ContentEvents"

    private val reservationUseCase: UserSession by inject()

    val calendarIntentLiveData: MutableLiveData<Intent> = MutableLiveData()

    private val isEditMode: Boolean by lazy {
        arguments?.getBoolean("reservationEdit") ?: false
    }

    fun addReservationToCalendar() {
        trackEvent(
            result = ActionResultType.SUCCESS,
            action = "AddReservationToCalendar",
            contentType = "reservation_item"
        )
        // Without the reservationItem argument nothing is posted, although the event above has
        // already been tracked as a success.
        arguments?.getString("reservationItem")?.let {
            val reservation = ReservationMapper.convert(
                ReservationJsonStringMapper.convert(it)
            )
            val intent = Intent(Intent.ACTION_INSERT).apply {
                // The calendar event MIME type, with extras for the begin and end times in
                // milliseconds, the title, the description and the location.
                setType("vnd.android.cursor.item/event")
                putExtras(
                    bundleOf(
                        "beginTime" to reservation.from.millis,
                        "endTime" to reservation.to.millis,
                        "title" to reservation?.reservationsProduct?.name,
                        "description" to reservation?.reservationsProduct?.annotation,
                        "eventLocation" to reservation?.reservationsProduct?.location,
                    )
                )
            }
            // postValue may be called from any thread, and only the latest pending value reaches
            // observers.
            calendarIntentLiveData.postValue(intent)
        }
    }

    fun completeReservation() {
        reservationUseCase.onReservationCompleted()
    }
}
