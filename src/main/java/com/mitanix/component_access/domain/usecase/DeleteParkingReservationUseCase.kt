/*
 * Deletes one parking reservation for a given user through ParkingApi and turns the call's three
 * outcomes from executeWithCallbacks into a DeleteParkingReservationResult. Each branch calls
 * sendAnalytics with a result type and the reservation UUID, then passes the result to the
 * optional callback. The action and eventName overrides give the fixed tap name and category
 * strings of this use case.
 */
package com.mitanix.component_access.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.ParkingApi
import org.koin.core.component.inject

class DeleteParkingReservationUseCase :
    BaseSwpSingleUseCase<DeleteParkingReservationUseCase.Input, DeleteParkingReservationUseCase.DeleteParkingReservationResult>() {

    private val contentCategory = "ContentParking"
    private var tapEventName = "DeleteParkingReservationTap"

    override val action: String
        get() = tapEventName

    override val eventName: String get() = contentCategory

    private val parkingApi: ParkingApi by inject()

    /**
     * Named arguments pin each UUID to its parameter, since both are Strings and swapping them
     * would still compile. If callback is null, the request and analytics still run.
     */
    override val resultHandler: (Input, ((result: DeleteParkingReservationResult) -> Unit)?) -> Unit =
        { input, callback ->
            parkingApi.deleteParkingReservation(
                userUuid = input.userUuid,
                parkingReservationUuid = input.parkingReservationUuid
            )
                .executeWithCallbacks(
                    onSuccess = {
                        sendAnalytics(ActionResultType.SUCCESS, input.parkingReservationUuid)
                        callback?.invoke(DeleteParkingReservationResult.Success)
                    },
                    onError = { apiError ->
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.parkingReservationUuid)
                        callback?.invoke(DeleteParkingReservationResult.Error(Exception(apiError.user_message)))
                    },
                    onFailure = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK, input.parkingReservationUuid)
                        callback?.invoke(DeleteParkingReservationResult.ConnectionFailed())
                    })
        }

    data class Input(
        val userUuid: String,
        val parkingReservationUuid: String
    )

    sealed class DeleteParkingReservationResult {
        /**
         * Success is a single shared object, while ConnectionFailed is a new data class instance
         * built on each failure.
         */
        object Success : DeleteParkingReservationResult()
        data class ConnectionFailed(val nothing: Void? = null) : DeleteParkingReservationResult()
        data class Error(val exception: Exception) : DeleteParkingReservationResult()
    }

}
