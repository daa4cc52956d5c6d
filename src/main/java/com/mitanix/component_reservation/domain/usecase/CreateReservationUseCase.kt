/*
 * Creates a reservation for a product and reports the outcome to an optional callback as one of
 * four results, sending an analytics event with the product id for each reported outcome. The base
 * use case reads resultHandler, which hands it the private body lambda. If either date is blank,
 * body returns FramesNotSelected without any network call; otherwise success, server error and
 * connection failure each map to their own result.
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

class CreateReservationUseCase : BaseSwpSingleUseCase<CreateReservationUseCase.Input, CreateReservationUseCase.CreateReservationResult>() {

    /**
     * A getter rather than an initializer, because body is declared later and would still be null
     * if copied here during construction.
     */
    override val resultHandler: (Input, ((CreateReservationUseCase.CreateReservationResult) -> Unit)?) -> Unit
        get() = body

    override val eventName: String = "ContentEvents"
    override val action: String = "CreateReservationAction"

    val api: ReservationApi by inject()

    private val body: (Input, ((CreateReservationUseCase.CreateReservationResult) -> Unit)?) -> kotlin.Unit =
        { params, callback ->
            if(params.dateFrom.isNotBlank() && params.dateTo.isNotBlank()) {
                // A null additionalInfoText is sent as an empty string, while a null fields list
                // is passed through unchanged.
                api.createReservation(ReservationRequestJson(params.dateFrom, params.dateTo, params.productId, params.additionalInfoText ?: "", params.fields)).executeWithCallbacks(onSuccess = {
                    it.body()?.run {
                        sendAnalytics(ActionResultType.SUCCESS, params.productId.toString())
                        callback?.invoke(CreateReservationResult.Success(reservation))
                    }
                }, onError = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, params.productId.toString())
                    callback?.invoke(CreateReservationResult.Error(Exception(it.user_message)))
                }, onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK, params.productId.toString())
                    callback?.invoke(CreateReservationResult.ConnectionFailed())
                })
            } else {
                sendAnalytics(ActionResultType.ERROR_INVALID_FORM, params.productId.toString())
                // isNotBlank treats whitespace as blank, so a dateFrom of "  " also ends up here.
                callback?.invoke(CreateReservationResult.FramesNotSelected())
            }
        }

    data class Input(
        val dateFrom: String,
        val dateTo: String,
        val productId: Long,
        var additionalInfoText: String? = null,
        var fields: List <CreateEditReservationAddOnFieldJson>?= null
    ): Serializable


    sealed class CreateReservationResult {
        data class Success(val reservation: ReservationJson) : CreateReservationResult()
        /**
         * A data class needs at least one constructor parameter, and a Nothing? one can only ever
         * hold null.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : CreateReservationResult()
        data class FramesNotSelected(val nothing: Nothing? = null) : CreateReservationResult()
        data class Error(val exception: Exception) : CreateReservationResult()
    }
}
