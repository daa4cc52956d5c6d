/*
 * Sends the user's privacy-policy choice as a challenge-code request through the injected auth
 * API, along with the email, company, floor and device id. Each callback outcome is logged to
 * analytics under this use case's event and action names. It is then mapped to a
 * PrivacyPolicyResult for the optional onResult listener.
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

class DecidePrivacyPolicyUseCase :
    BaseSwpSingleUseCase<DecidePrivacyPolicyUseCase.Input, DecidePrivacyPolicyUseCase.PrivacyPolicyResult>() {

    data class Input(
        val agreeWithPrivacy: Boolean,
        val userEmail: String,
        val companyId: Long,
        val floorId: Long
    )

    override val resultHandler: (Input, ((PrivacyPolicyResult) -> Unit)?) -> Unit = body@{ input, onResult ->
        val scope = this
        authApi.requestChallengeCode(
            ChallengeCodeRequestJson(
                input.userEmail,
                AppContextHolder.deviceId(),
                "code_challenge",
                input.companyId,
                input.floorId,
                input.agreeWithPrivacy
            )
        ).executeWithCallbacks(
            onSuccess = {
                // Declining the privacy policy is tracked as an invalid form.
                if (input.agreeWithPrivacy) {
                    scope.sendAnalytics(ActionResultType.SUCCESS)
                } else {
                    scope.sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                }
                onResult?.invoke(PrivacyPolicyResult.Success())
            },
            onError = { apiError ->
                scope.sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(
                    PrivacyPolicyResult.ErrorMessage(
                        apiError.user_message ?: apiError.toString()
                    )
                )
            },
            onFailure = {
                scope.sendAnalytics(ActionResultType.ERROR_NETWORK)
                onResult?.invoke(PrivacyPolicyResult.ErrorMessage("internet connection issue"))
            })
    }

    sealed class PrivacyPolicyResult {
        /**
         * Success carries no data; its nullable Void field is always left at null.
         */
        data class Success(val nothing: Void? = null) : PrivacyPolicyResult()
        data class ErrorMessage(val errorMessage: String) : PrivacyPolicyResult()
    }

    override val eventName: String = "SignupEvents"
    override var action: String = "PrivacyContinue"
    /**
     * Koin resolves this lazily on first access.
     */
    private val authApi: AuthApi by inject()
}
