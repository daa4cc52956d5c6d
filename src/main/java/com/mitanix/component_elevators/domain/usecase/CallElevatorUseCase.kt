/*
 * Asks the elevator API for a trip between two floors and reports the outcome through an optional
 * callback. Only the floor ids go into the request, and each API callback logs an analytics action
 * keyed by the destination id before mapping to a Result.
 */
package com.mitanix.component_elevators.domain.usecase

import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_elevators.data.api.ElevatorApi
import com.mitanix.component_elevators.data.json.request.CallElevatorDestinationRequestJson
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import org.koin.core.component.inject

class CallElevatorUseCase : BaseSwpSingleUseCase<CallElevatorUseCase.Input, CallElevatorUseCase.Result>() {

    private val elevatorApi by inject<ElevatorApi>()

    data class Input(val sourceFloor: ElevatorFloor, val destinationFloor: ElevatorFloor)

    override val context: String? = null
    override val action: String? = null
    override val eventName: String? = null

    /**
     * onError and onFailure both log ERROR_NETWORK; only the Result separates them, Error carrying
     * the ApiError and ConnectionFailed carrying nothing. With a null doOnResult only analytics
     * runs.
     */
    override val resultHandler: (input: Input, onResult: ((Result) -> Unit)?) -> Unit = { input, doOnResult ->
        val json = CallElevatorDestinationRequestJson(
            source_floor = input.sourceFloor.id,
            destination_floor = input.destinationFloor.id
        )
        elevatorApi.callDestination(json).executeWithCallbacks(onSuccess = { response ->
            sendAnalytics(ActionResultType.SUCCESS, input.destinationFloor.id.toString())
            doOnResult?.invoke(Result.Success())
        }, onError = { apiError ->
            sendAnalytics(ActionResultType.ERROR_NETWORK, input.destinationFloor.id.toString())
            doOnResult?.invoke(Result.Error(apiError))
        }, onFailure = {
            sendAnalytics(ActionResultType.ERROR_NETWORK, input.destinationFloor.id.toString())
            doOnResult?.invoke(Result.ConnectionFailed())
        })
    }

    /**
     * Success and ConnectionFailed hold a Nothing? that can only be null, so all instances of each
     * are equal.
     */
    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        data class Error(val apiError: ApiError) : Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }
}
