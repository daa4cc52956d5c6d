/*
 * Sends a new license plate, with an optional default flag, to the parking API and reports the
 * outcome through a callback as one of three results. It records an analytics event marking
 * success or a network error along the way.
 */
package com.mitanix.component_access.domain.usecase

import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.ParkingApi
import com.mitanix.component_access.data.json.entity.LicensePlateJson
import com.mitanix.component_access.data.json.request.LicensePlateRequestJson
import org.koin.core.component.inject

class AddLicensePlateUseCase : BaseSwpSingleUseCase<AddLicensePlateUseCase.Input, AddLicensePlateUseCase.Result>() {

    data class Input(var licensePlate: String, var default: Boolean?)

    sealed class Result {
        /**
         * Holds the plate from the response body, or null when the body is empty.
         */
        data class Success(val inviteRequest: LicensePlateJson?) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
        data class Error(val apiError: ApiError) : Result()
    }

    override val eventName: String = "ContentParking"

    override val action: String = "AddLicensePlateTap"

    /**
     * API errors and connection failures both log ERROR_NETWORK, so only the Result type tells
     * them apart. If onResult is null, the request and analytics still run but no caller is
     * notified.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        val request = LicensePlateRequestJson(input.licensePlate, input.default)
        api.addLicensePlate(request).executeWithCallbacks(
            onSuccess = { response ->
                sendAnalytics(ActionResultType.SUCCESS)
                onResult?.invoke(Result.Success(response.body()?.license_plate))
            },
            onError = { apiError ->
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.Error(apiError))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ConnectionFailed())
            }
        )
    }

    /**
     * Koin resolves this lazily, on its first use inside resultHandler.
     */
    private val api by inject<ParkingApi>()
}
