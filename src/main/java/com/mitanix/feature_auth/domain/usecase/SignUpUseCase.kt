/*
 * Validates a full name entered at sign-up, splits it into first and last name, and sends a manual
 * verification request for the stored user id through AuthApi. The verification status in the
 * response is mapped to an AuthState, which is written back into the stored app state through
 * AppStateRepository. Each outcome reaches the optional callback as a SignUpResult, and most
 * outcomes also send an analytics event. The logic is handed to the base class through
 * resultHandler, which returns the body lambda.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.mitanix.feature_auth.data.json.request.CreateUserVerificationRequestJson
import org.koin.core.component.inject

class SignUpUseCase : BaseSwpSingleUseCase<SignUpUseCase.Input, SignUpUseCase.SignUpResult>() {
    override val eventName: String
        get() = "SignupEvents"
    override var action: String = "ManualVerification"

    private val repository by inject<AppStateRepository>()
    private val authApi by inject<AuthApi>()

    /**
     * The blank-name check runs before the userId check, so an empty name reports EmptyName even
     * when no user id is stored.
     */
    private val body: (Input, ((SignUpResult) -> Unit)?) -> Unit = { input, callback ->
        val appState = repository.requireAppState()
        val userId = appState.userId

        if (input.fullName.isBlank()) {
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            callback?.invoke(SignUpResult.EmptyName())
        } else if (userId == null) {
            // A missing user id is thrown rather than reported through the callback.
            throw Throwable("userId is null")
        } else if (input.fullName.trim().split(" ").size < 2) {
            callback?.invoke(SignUpResult.InvalidName())
        } else {
            // The first word is the first name, everything after the first space is the last name
            val firstName = input.fullName.trim().substringBefore(" ")
            // For "  Ann Marie Lee ", firstName is "Ann" and lastName is "Marie Lee", because
            // substringAfter splits only at the first space.
            val restName = input.fullName.trim()
            val lastName = when {
                restName.contains(" ") -> restName.substringAfter(" ")
                else -> ""
            }
            val message = input.message
            val request = CreateUserVerificationRequestJson(
                VerificationJson(
                    first_name = firstName,
                    last_name = lastName,
                    message = message
                )
            )

            authApi.createUserVerification(
                userId = userId,
                body = request
            ).executeWithCallbacks(
                onSuccess = { response ->
                    val result = when (response.body()?.status) {
                        VerificationStatusJson.WAITING -> AuthState.MANUAL_VERIFICATION_WAITING
                        VerificationStatusJson.ACCEPTED -> AuthState.VERIFIED
                        VerificationStatusJson.DENIED -> AuthState.NOT_VERIFIED
                        else -> null
                    }
                    result?.let { updateAuthState(it) } ?: throw Throwable("unknown auth state")
                    sendAnalytics(ActionResultType.SUCCESS)
                    callback?.invoke(SignUpResult.Success())
                },
                onError = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    callback?.invoke(
                        SignUpResult.ErrorMessage(
                            it.user_message ?: "$it"
                        )
                    )
                },
                onFailure = {
                    sendAnalytics(ActionResultType.ERROR_NETWORK)
                    callback?.invoke(
                        SignUpResult.ErrorMessage(
                            "internet connection issue"
                        )
                    )
                }
            )
        }
    }

    override val resultHandler: (Input, ((SignUpResult) -> Unit)?) -> Unit
        get() = body

    data class Input(
        val fullName: String,
        val message: String?,
    )

    sealed class SignUpResult {
        /**
         * The Nothing? field can only ever hold null.
         */
        data class Success(val nothing: Nothing? = null) : SignUpResult()
        data class ErrorMessage(val errorMessage: String) : SignUpResult()
        data class EmptyName(val nothing: Nothing? = null) : SignUpResult()
        data class InvalidName(val nothing: Nothing? = null) : SignUpResult()
    }

    /**
     * Rereads the current app state and saves a copy with only authState replaced.
     */
    private fun updateAuthState(newState: AuthState) {
        repository.saveEntity(
            entity = repository.requireAppState().copy(
                authState = newState
            )
        )
    }
}
