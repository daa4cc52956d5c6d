/*
 * Releases a parking reservation through ParkingApi, then reports the outcome to analytics and to
 * an optional callback as a Result. The success, error-response and failure outcomes of the call
 * each map to one Result variant.
 */
package com.mitanix.component_access.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.request.ReleaseParkingReservationRequestJson
import org.koin.core.component.inject

class ReleaseParkingReservationUseCase : BaseSwpSingleUseCase<ReleaseParkingReservationUseCase.Input, ReleaseParkingReservationUseCase.Result>() {

    override val eventName = "ContentParking"
    override val action = "ReleaseParkingReservationTap"

    val parkingApi: ParkingApi by inject()

    /**
     * The request body gets 7 when releaseForWeek is true and 1 otherwise. Error and failure both
     * record ERROR_NETWORK with the reservation UUID, but only Error carries the server's
     * user_message. With a null callback, analytics are still sent but the result is dropped.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, callback ->
        parkingApi.releaseParkingReservation(
            input.userUuid,
            input.parkingReservationUuid,
            ReleaseParkingReservationRequestJson(if (input.releaseForWeek) 7 else 1)
        ).executeWithCallbacks(
            onSuccess = {
                sendAnalytics(ActionResultType.SUCCESS, input.parkingReservationUuid)
                callback?.invoke(Result.Success)
            },
            onError = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.parkingReservationUuid)
                callback?.invoke(Result.Error(Exception(it.user_message)))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, input.parkingReservationUuid)
                callback?.invoke(Result.ConnectionFailed())
            }
        )
    }

    data class Input(val userUuid: String, val parkingReservationUuid: String, val releaseForWeek: Boolean)
    sealed class Result {

        /**
         * The nullable Void parameter exists only because a data class needs one constructor
         * parameter, so ConnectionFailed carries no data.
         */
        data class ConnectionFailed(val nothing: Void? = null) : Result()
        data class Error(val exception: Exception) : Result()
        object Success : Result()
    }
}
