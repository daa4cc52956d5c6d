/*
 * Sends the user's privacy-policy choice to the auth API, calling accept or reject according to
 * the input flag, and turns the outcome into a success or error-message result passed to an
 * optional callback. Each outcome also sends an analytics action.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import org.koin.core.component.inject

class DecideUpdatePrivacyPolicyUseCase() :
    BaseSwpSingleUseCase<DecideUpdatePrivacyPolicyUseCase.Input, DecideUpdatePrivacyPolicyUseCase.PrivacyPolicyResult>() {

    data class Input(val agreeWithPrivacyPolicy: Boolean)

    /**
     * Callers branch on two result shapes, and Success carries no data.
     */
    sealed class PrivacyPolicyResult {
        data class ErrorMessage(val errorMessage: String) : PrivacyPolicyResult()
        data class Success(val nothing: Nothing? = null) : PrivacyPolicyResult()
    }

    /**
     * Koin resolves this lazily on first use, so AuthApi must be registered before resultHandler
     * runs.
     */
    private val authApi by inject<AuthApi>()

    /**
     * Errors and failures both report ERROR_NETWORK; an error shows the server's user_message or
     * falls back to its toString, while a failure gives a fixed message. Analytics is sent even
     * when onResult is null.
     */
    override val resultHandler: (Input, ((PrivacyPolicyResult) -> Unit)?) -> Unit =
        { input: Input, onResult: ((PrivacyPolicyResult) -> Unit)? ->
            val call = if (input.agreeWithPrivacyPolicy)
                authApi.acceptPrivacyPolicy()
            else
                authApi.rejectPrivacyPolicy()

            call.executeWithCallbacks(
                onSuccess = {
                    sendAnalytics(ActionResultType.SUCCESS)

                    onResult?.invoke(PrivacyPolicyResult.Success())
                },
                onError = { e ->
                    sendAnalytics(ActionResultType.ERROR_NETWORK)

                    onResult?.invoke(
                        PrivacyPolicyResult.ErrorMessage(
                            e.user_message ?: e.toString()
                        )
                    )
                }, onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    onResult?.invoke(PrivacyPolicyResult.ErrorMessage("internet connection issue"))
                })
        }

    /**
     * These values, together with action, identify what sendAnalytics reports.
     */
    override val eventName = "SignupEvents"
    override val action = "PrivacyContinue"
}
