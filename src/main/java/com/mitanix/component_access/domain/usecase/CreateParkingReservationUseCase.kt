/*
 * Creates a parking reservation for a user and reports the outcome to the caller as one of three
 * result types, recording an analytics result on every path. The resultHandler turns the Input
 * into request JSON with ISO date strings and sends it through the parking API with
 * executeWithCallbacks. Each callback first sends analytics and then invokes the optional
 * onResult.
 */
package com.mitanix.component_access.domain.usecase

import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.request.CreateParkingReservationRequestJson
import org.joda.time.DateTime
import org.koin.core.component.inject

/**
 * UseCase to create a parking reservation for a user.
 */
class CreateParkingReservationUseCase :
    BaseSwpSingleUseCase<CreateParkingReservationUseCase.Input, CreateParkingReservationUseCase.ReservationResult>() {

    /**
     * Returned as eventName, while the tap name below is returned as action.
     */
    private val screenName: String = "ContentParking"
    private var tapEventName: String = "CreateParkingReservationTap"

    private val parkingApi: ParkingApi by inject()

    /**
     * Input parameters for creating a reservation
     */
    data class Input(
        val userUuid: String,
        val spotUuid: String,
        val dateFrom: DateTime,
        val dateTo: DateTime
    )

    /**
     * Result of the reservation creation operation
     */
    sealed class ReservationResult {
        // Holds the request that was sent, not the server's response, which the success callback
        // ignores.
        data class Success(val parkingReservationRequest: CreateParkingReservationRequestJson) : ReservationResult()
        // Wraps the API error's user_message in a plain Exception so callers get a message to
        // show.
        data class Error(val exception: Exception) : ReservationResult()
        // Carries no data: the parameter defaults to null and nothing here sets it.
        data class ConnectionFailed(val nothing: Void? = null) : ReservationResult()
    }

    /**
     * When onResult is null, analytics is still sent but no result is delivered. API errors and
     * connection failures both report ERROR_NETWORK.
     */
    override val resultHandler: (Input, ((ReservationResult) -> Unit)?) -> Unit =
        { input, onResult ->
            val requestJson = CreateParkingReservationRequestJson(
                parking_spot_uuid = input.spotUuid,
                date_from = input.dateFrom.toIsoDateTime(),
                date_to = input.dateTo.toIsoDateTime()
            )

            executeWithCallbacks(
                call = parkingApi.createParkingReservation(input.userUuid, requestJson),
                onSuccess = { _ ->
                    sendAnalytics(ActionResultType.SUCCESS)
                    onResult?.invoke(ReservationResult.Success(requestJson))
                },
                onError = { apiError ->
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(ReservationResult.Error(java.lang.Exception(apiError.user_message)))
                },
                onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(ReservationResult.ConnectionFailed())
                }
            )
        }

    override val action: String get() = tapEventName

    override val eventName: String get() = screenName
}
