/*
 * Deletes one reservation by id through the reservation API and turns the call's outcome into a
 * Result. Each outcome first records an analytics event tagged with the reservation id, then hands
 * the Result to the optional callback.
 */
package com.mitanix.component_reservation.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_reservation.data.api.ReservationApi
import org.koin.core.component.inject

class DeleteReservationUseCase : BaseSwpSingleUseCase<DeleteReservationUseCase.Input, DeleteReservationUseCase.Result>() {
    
    override val eventName = "ContentEvents"
    override val action = "DeleteReservationTap"

    data class Input(
        val reservationId: Long
    )

    /**
     * The API's error message is wrapped in an Exception in Error, while ConnectionFailed carries
     * no data.
     */
    sealed class Result {
        object Success : Result()
        data class ConnectionFailed(val nothing: Void? = null) : Result()
        data class Error(val exception: Exception) : Result()
    }

    /**
     * Resolved lazily through Koin on first access.
     */
    val reservationApi: ReservationApi by inject()

    /**
     * Both an API error and a transport failure are logged as ERROR_NETWORK, so only the Result
     * type tells them apart. When onResult is null, only analytics is sent.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        reservationApi.deleteReservation(input.reservationId).executeWithCallbacks(
            onSuccess = {
                sendAnalytics(ActionResultType.SUCCESS, "${input.reservationId}")
                onResult?.invoke(Result.Success)
            },
            onError = { apiError ->
                sendAnalytics(ActionResultType.ERROR_NETWORK, "${input.reservationId}")
                onResult?.invoke(Result.Error(Exception(apiError.user_message)))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK, "${input.reservationId}")
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }
}
