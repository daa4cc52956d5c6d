/*
 * Marks a plastic card as lost for the signed-in user through the access API and reports the
 * outcome as a Result to the handler's optional callback. The handler reads the current user UUID,
 * sends the request with an empty request body, and maps each executeWithCallbacks branch to an
 * analytics event and a Result.
 */
package com.mitanix.component_access.domain.usecase

import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.component_access.data.api.AccessApi
import com.mitanix.component_access.data.json.request.MarkCardAsLostRequestJson

import org.koin.core.component.inject

class MarkCardAsLostUseCase : BaseSwpSingleUseCase<MarkCardAsLostUseCase.Input, MarkCardAsLostUseCase.Result>() {

    override val eventName: String? = null

    override val action: String? = null

    private val accessApi: AccessApi by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()



    /**
     * onComplete is nullable, so with no callback the request still runs and analytics are still
     * sent.
     */
    override val resultHandler: (input: Input, onComplete: ((result: Result) -> Unit)?) -> Unit = { input, onComplete ->

        val signedInUserName = signedInUserRepository.getCurrentUserUuid()

        // Without a signed-in user the request is skipped and no result is reported
        if (signedInUserName != null) {

            executeWithCallbacks(
                    call = accessApi.markCardAsLost(signedInUserName, input.plasticCardNumber, MarkCardAsLostRequestJson()),
                    onSuccess = { response ->

                        sendAnalytics(ActionResultType.SUCCESS)

                        if (response.body() != null) {

                            onComplete?.invoke(Result.Success)
                        } else {

                            // SUCCESS analytics were already sent, yet a response with no body is
                            // reported to the caller as ConnectionFailed.
                            onComplete?.invoke(Result.ConnectionFailed())
                        }
                    },
                    onError = { error ->

                        sendAnalytics(ActionResultType.ERROR_NETWORK)

                        onComplete?.invoke(Result.Error(error))
                    },
                    onFailure = {

                        sendAnalytics(ActionResultType.ERROR_NETWORK)

                        onComplete?.invoke(Result.ConnectionFailed())
                    }
            )
        }
    }


    /**
     * The card number is passed unchanged to markCardAsLost together with the user UUID.
     */
    data class Input(val plasticCardNumber: String)

    sealed class Result {

        /**
         * The only property is always null, so any two instances are equal.
         */
        data class ConnectionFailed(private val nothing: Nothing? = null) : Result()

        object Success : Result()

        data class Error(val apiError: ApiError): Result()
    }
}
