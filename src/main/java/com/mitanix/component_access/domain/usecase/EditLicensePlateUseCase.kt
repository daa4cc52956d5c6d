/*
 * Edits a stored license plate through ParkingApi and reports the outcome as a sealed result. The
 * base use case gets bodyAction through resultHandler. bodyAction builds the request from Input,
 * calls the API with the plate's uuid, sends an analytics event, and then hands Success, Error or
 * ConnectionFailed to the optional callback.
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

class EditLicensePlateUseCase : BaseSwpSingleUseCase<EditLicensePlateUseCase.Input, EditLicensePlateUseCase.EditResult>() {

    //ANALYTICS
    private val category: String = "ContentParking"
    /**
     * Returned as action, while category is returned as eventName.
     */
    private var tapEventName: String = "EditLicensePlateTap"

    //APIs
    private val api: ParkingApi by inject()

    //ENDPOINTS
    private val bodyAction: (Input, ((EditResult) -> Unit)?) -> Unit = { input, onResult ->
        val requestJsonBody = LicensePlateRequestJson(
            licensePlate = input.licensePlate,
            default = input.default
        )
        api.editLicensePlate(input.licensePlateUuid, requestJsonBody).executeWithCallbacks(
            onSuccess = {
                sendAnalytics(ActionResultType.SUCCESS)
                onResult?.invoke(EditResult.Success(it.body()?.license_plate))
            },
            onError = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(EditResult.Error(it))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(EditResult.ConnectionFailed())
            }
        )
    }

    /**
     * The callback may be null, in which case only the analytics event is sent.
     */
    override val resultHandler: (Input, ((EditResult) -> Unit)?) -> Unit
        get() = bodyAction

    override val action: String
        get() = tapEventName

    override val eventName: String get() = category

    sealed class EditResult {
        /**
         * Holds license_plate from the response body, or null when the body is absent.
         */
        data class Success(val inviteRequest: LicensePlateJson?) : EditResult()
        data class Error(val apiError: ApiError) : EditResult()
        /**
         * Carries no data, since a Nothing? value can only be null.
         */
        data class ConnectionFailed(val nothing: Nothing? = null) : EditResult()
    }

    /**
     * The uuid goes into the call's path, and the other two fields form the request body.
     */
    data class Input(
        var licensePlate: String,
        var licensePlateUuid: String,
        var default: Boolean,
    )
}
