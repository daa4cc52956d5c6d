/*
 * Asks the auth API to resend a verification code for an email and reports the outcome both as a
 * Result and as an analytics event. The handler builds a challenge request that includes the
 * device identifier, then maps each callback of executeWithCallbacks to exactly one Result
 * variant.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.base.domain.AppContextHolder
import com.mitanix.feature_auth.data.deviceId
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import org.koin.core.component.inject

class ResendVerificationCodeUseCase :
    BaseSwpSingleUseCase<ResendVerificationCodeUseCase.Input, ResendVerificationCodeUseCase.Result>() {
    data class Input (
        val userEmail: String
    )

    /**
     * Error carries the server's user_message when it is non-null, otherwise the error's string
     * form; ConnectionFailed comes only from the onFailure path.
     */
    sealed class Result {
        data class Success(val nothing: Nothing? = null) : Result()
        data class Error(val exception: Exception): Result()
        data class ConnectionFailed(val nothing: Nothing? = null) : Result()
    }

    override val eventName: String = "SignupEvents"
    override var action: String = "ResendVerificationCode"

    private val authApi: AuthApi by inject()

    /**
     * The error and failure paths both record ERROR_NETWORK, so only the Result tells them apart.
     * When onResult is null, the analytics event is still sent.
     */
    override val resultHandler: (Input, ((Result) -> Unit)?) -> Unit = { input, onResult ->
        val challengeCodeRequestJson = ChallengeCodeRequestJson(
            email = input.userEmail,
            deviceId = AppContextHolder.deviceId(),
            type = "code_challenge_resend"
        )
        executeWithCallbacks(authApi.resendChallengeCode(challengeCodeRequestJson),
            onSuccess = {
                sendAnalytics(ActionResultType.SUCCESS)
                onResult?.invoke(Result.Success())
            }, onError = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.Error(Exception(it.user_message?: it.toString())))
            }, onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(Result.ConnectionFailed())
            })
    }
}
