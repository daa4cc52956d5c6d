/*
 * Checks and submits an edit to an existing reservation, then reports the outcome as an
 * EditReservationResult, sending an analytics event tagged with the product id on each reported
 * path. The base use case reads eventName, action and resultHandler, and resultHandler hands back
 * bodyAction, so the work runs whenever the base class invokes it. The request goes through
 * ReservationApi, and executeWithCallbacks splits the response into success, server error and
 * connection failure branches.
 */
package com.mitanix.component_reservation.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_reservation.data.api.ReservationApi
import com.mitanix.component_reservation.data.json.entity.ReservationJson
import com.mitanix.component_reservation.data.json.request.CreateEditReservationAddOnFieldJson
import com.mitanix.component_reservation.data.json.request.ReservationRequestJson
import java.io.Serializable
import org.koin.core.component.inject

class EditReservationUseCase :
    BaseSwpSingleUseCase<EditReservationUseCase.Input, EditReservationUseCase.EditReservationResult>() {

    private val category = "ContentEvents"

    private var tapName = "EditReservationTap"

    /**
     * Resolved lazily through Koin on first use, so a ReservationApi binding must exist before
     * bodyAction first runs.
     */
    private val reservationApi by inject<ReservationApi>()

    /**
     * The analytics category and the tap name below are sent as event name and action for every
     * result of this use case.
     */
    override val eventName: String get() = category

    override val action: String get() = tapName

    override val resultHandler: (Input, ((EditReservationResult) -> Unit)?) -> Unit get() =
        bodyAction

    // Rejects blank dates, otherwise submits the edit and reports the outcome
    private val bodyAction: (Input, ((EditReservationResult) -> Unit)?) -> Unit =
        { input, onResult ->
            if (input.dateFrom.isBlank() || input.dateTo.isBlank()) {
                // isBlank also rejects whitespace-only dates such as " ", and in that case no
                // request is sent.
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM, id = input.productId.toString())
                onResult?.invoke(EditReservationResult.FramesNotSelected())
            } else {
                // The reservation id is passed separately, while the dates, product and optional
                // add-ons go in the JSON body.
                reservationApi.editReservation(
                    input.reservationId, ReservationRequestJson(
                        start = input.dateFrom,
                        end = input.dateTo,
                        productId = input.productId,
                        additional_info_text = input.additionalInfoText,
                        fields = input.fields
                    )
                ).executeWithCallbacks(
                    onSuccess = { response ->
                        response.body()?.let { reservation ->
                            sendAnalytics(
                                ActionResultType.SUCCESS,
                                id = input.productId.toString()
                            )
                            // This runs only when the response has a body, and the result unwraps
                            // the nested reservation from that response.
                            onResult?.invoke(EditReservationResult.Success(reservation.reservation))
                        }
                    },
                    onError = { body ->
                        sendAnalytics(
                            ActionResultType.ERROR_NETWORK,
                            id = input.productId.toString()
                        )
                        onResult?.invoke(EditReservationResult.Error(Exception(body.user_message)))
                    },
                    onFailure = {
                        sendAnalytics(
                            ActionResultType.ERROR_NETWORK,
                            id = input.productId.toString()
                        )
                        onResult?.invoke(EditReservationResult.ConnectionFailed())
                    }
                )
            }
        }

    /**
     * Serializable, so it can travel in a Bundle; additionalInfoText and fields stay null unless
     * the caller sets them.
     */
    data class Input(
        val dateFrom: String,
        val dateTo: String,
        val productId: Long,
        val reservationId: Long,
        var additionalInfoText: String? = null,
        var fields: List<CreateEditReservationAddOnFieldJson>? = null
    ) : Serializable

    /**
     * Sealed, so callers can match all four outcomes exhaustively.
     */
    sealed class EditReservationResult {
        data class Success(val reservation: ReservationJson) : EditReservationResult()
        /**
         * The always-null parameter exists because a data class needs at least one constructor
         * property.
         */
        data class ConnectionFailed(private val nothing: Nothing? = null) : EditReservationResult()
        /**
         * Wraps the server's user_message, so the message shown to the user comes from the error
         * body.
         */
        data class Error(val exception: Exception) : EditReservationResult()
        data class FramesNotSelected(private val nothing: Nothing? = null) : EditReservationResult()
    }
}
