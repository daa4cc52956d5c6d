/*
 * Sends the user's acceptance or rejection of the terms and conditions to the server, choosing one
 * call by the input flag. The outcome goes to an optional callback as Success or ErrorMessage,
 * after an analytics result is sent.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import org.koin.core.component.inject

class DecideUpdateTermsAndConditionsUseCase:
    BaseSwpSingleUseCase<DecideUpdateTermsAndConditionsUseCase.Input, DecideUpdateTermsAndConditionsUseCase.TermsDecisionResult>() {
    data class Input(val agreeWithTermsAndConditions: Boolean)

    override val eventName: String = "SignupEvents"
    override var action: String = "PrivacyContinue"

    /**
     * Koin resolves this lazily, on first access.
     */
    private val authApi: AuthApi by inject()

    sealed class TermsDecisionResult {
        // A data class needs a constructor parameter, so this null-defaulted field lets Success be
        // built with no arguments.
        data class Success(private val nothing: Void? = null) : TermsDecisionResult()

        data class ErrorMessage(val errorMessage: String) : TermsDecisionResult()
    }

    /**
     * Server errors use user_message, or the error data's string form when it is null. Failures
     * with no response use a fixed text. Both are reported to analytics as network errors.
     */
    override val resultHandler: (Input, callback: ((TermsDecisionResult) -> Unit)?) -> Unit =
        { input, callback ->

            val call =
                if (input.agreeWithTermsAndConditions) authApi.acceptTermsAndConditions() else authApi.rejectTermsAndConditions()

            call.executeWithCallbacks(
                onSuccess = {
                    sendAnalytics(ActionResultType.SUCCESS)
                    callback?.invoke(TermsDecisionResult.Success())
                },
                onError = { errorData ->
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    callback?.invoke(TermsDecisionResult.ErrorMessage(errorData.user_message?:errorData.toString()))
                },
                onFailure = {
                    // No network connection
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    callback?.invoke(TermsDecisionResult.ErrorMessage("internet connection issue"))
                }
            )
        }

}
