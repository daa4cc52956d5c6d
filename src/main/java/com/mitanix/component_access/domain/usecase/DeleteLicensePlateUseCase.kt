/*
 * Deletes one license plate by its UUID through ParkingApi and turns the call's three outcomes
 * from executeWithCallbacks (success, API error, failure) into a DeleteLicensePlateResult. Each
 * outcome first calls sendAnalytics with a result type, then hands the result to the optional
 * callback. The action and eventName overrides return the fixed tap name and category strings of
 * this use case.
 */
package com.mitanix.component_access.domain.usecase

import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.ParkingApi
import org.koin.core.component.inject
import retrofit2.Response

class DeleteLicensePlateUseCase : BaseSwpSingleUseCase<DeleteLicensePlateUseCase.Input, DeleteLicensePlateUseCase.DeleteLicensePlateResult>() {

    private val contentCategory = "ContentParking"
    private val parkingApi: ParkingApi by inject()

    /**
     * Reads tapEventName on every access rather than copying it once.
     */
    override val action: String
        get() = tapEventName

    override val eventName: String get() = contentCategory

    private var tapEventName = "DeleteLicensePlateTap"

    /**
     * If callback is null, the delete request and the analytics still run and only the result is
     * dropped. The API-error and failure branches both report ERROR_NETWORK, so analytics cannot
     * tell them apart; only the result type does.
     */
    override val resultHandler: (Input, ((result: DeleteLicensePlateResult) -> Unit)?) -> Unit =
        { input, callback ->
            parkingApi.deleteLicensePlate(input.licensePlateUuid)
                .executeWithCallbacks(
                    onSuccess = { response: Response<Void> ->
                        sendAnalytics(ActionResultType.SUCCESS)
                        callback?.invoke(DeleteLicensePlateResult.Success())
                    },
                    onError = { apiError: ApiError ->
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        callback?.invoke(DeleteLicensePlateResult.Error(apiError))
                    },
                    onFailure = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        callback?.invoke(DeleteLicensePlateResult.ConnectionFailed())
                    })
        }

    data class Input(
        val licensePlateUuid: String,
    )

    sealed class DeleteLicensePlateResult {
        /**
         * The Void? field is null unless given, so any two default instances compare equal.
         */
        data class Success(val nothing: Void? = null) : DeleteLicensePlateResult()
        data class Error(val apiError: ApiError) : DeleteLicensePlateResult()
        data class ConnectionFailed(val nothing: Void? = null) : DeleteLicensePlateResult()
    }

}
