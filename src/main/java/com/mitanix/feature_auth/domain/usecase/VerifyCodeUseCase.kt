package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ResponseChallengeCodeRequestJson
import com.mitanix.base.device.extension.enumValueOrNull
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.feature_auth.data.deviceId
import org.koin.core.component.inject
import com.mitanix.baseapp.data.mapper.UserMapper

/**
 * Submits the verification code together with the user's email
 * address and determines the next authentication step.
 *
 * A successful verification may result in one of the following states:
 * - [VerifyCodeResult.Success]: user verified and navigation can continue
 * - [VerifyCodeResult.SignUpRequired]: additional registration is needed
 * - [VerifyCodeResult.WaitForVerification]: verification is still pending
 *
 * The use case also persists token and user data associated with
 * the current authentication state.
 */
class VerifyCodeUseCase : BaseSwpSingleUseCase<VerifyCodeUseCase.Input, VerifyCodeUseCase.VerifyCodeResult>() {

    override val eventName: String = "SignupEvents"
    override var action: String = "VerifyHit"

    private val authApi by inject<AuthApi>()
    private val appStateRepository by inject<AppStateRepository>()
    private val signedInUserRepository by inject<SignedInUserRepository>()

    override val resultHandler: (Input, ((VerifyCodeResult) -> Unit)?) -> Unit = { input, callback ->
        if (input.code.length != 4) {
            // Any code that is not exactly four characters is rejected here, with no request sent.
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            callback?.invoke(VerifyCodeResult.InvalidCode())
        } else {
            val requestJson = ResponseChallengeCodeRequestJson(
                input.userEmail,
                input.code,
                AppContextHolder.deviceId()
            )

            // A null response body falls through the let, so neither analytics nor the callback
            // fires for it.
            this.authApi
                .responseChallengeCode(requestJson)
                .executeWithCallbacks(
                    onSuccess = { it.body()?.let { response ->
                        val token = Token(response.access_token, response.refresh_token, response.expires)
                        val user = UserMapper.convert(response.user)
                        val userStatusJson = UserStatusJson::class.enumValueOrNull(response.user.status) ?: UserStatusJson.UNKNOWN_USER
                        // Each accepted status saves a session before calling back, so listeners
                        // can read the new auth state right away.
                        when (userStatusJson) {
                            UserStatusJson.MANUAL_VERIFICATION_REQUIRED -> {
                                sendAnalytics(ActionResultType.SUCCESS)
                                saveSession(token, AuthState.MANUAL_VERIFICATION_REQUIRED, user)
                                // MANUAL_VERIFICATION_REQUIRED leads to SignUpRequired, not
                                // Success.
                                callback?.invoke(VerifyCodeResult.SignUpRequired())
                            }
                            UserStatusJson.NOT_VERIFIED -> {
                                sendAnalytics(ActionResultType.SUCCESS)
                                saveSession(token, AuthState.NOT_VERIFIED, user)
                                // Both NOT_VERIFIED and VERIFIED produce Success, so only the
                                // saved AuthState tells them apart.
                                callback?.invoke(VerifyCodeResult.Success())
                            }
                            UserStatusJson.VERIFIED -> {
                                sendAnalytics(ActionResultType.SUCCESS)
                                saveSession(token, AuthState.VERIFIED, user)
                                callback?.invoke(VerifyCodeResult.Success())
                            }
                            UserStatusJson.MANUAL_VERIFICATION_WAITING -> {
                                sendAnalytics(ActionResultType.SUCCESS)
                                saveSession(token, AuthState.MANUAL_VERIFICATION_WAITING, user)
                                callback?.invoke(VerifyCodeResult.WaitForVerification())
                            }
                            // These statuses are valid enum values but end the flow as an error.
                            // No session is saved, and analytics records them as a network error.
                            UserStatusJson.UNKNOWN_USER, UserStatusJson.PREREGISTERED, UserStatusJson.FORBIDDEN, UserStatusJson.TERMINATED -> {
                                sendAnalytics(ActionResultType.ERROR_NETWORK)
                                callback?.invoke(VerifyCodeResult.Error(exception = Exception("unknown UserStatus type")))
                            }
                            else -> {
                                // This branch handles any status not listed above. Like the branch
                                // before it, it saves nothing and reports a network error.
                                sendAnalytics(ActionResultType.ERROR_NETWORK)
                                callback?.invoke(VerifyCodeResult.Error(exception = Exception("null UserStatus type")))
                            }
                        }
                    }},
                    onError = {
                        sendAnalytics(ActionResultType.ERROR_NETWORK)
                        when (it.code) {
                            // Both 121 and 122 keep the backend's user_message for display. When
                            // it is null, they fall back to the error's string form.
                            121 -> callback?.invoke(VerifyCodeResult.WrongCode(message = it.user_message ?: it.toString()))
                            122 -> callback?.invoke(VerifyCodeResult.ResetCode  (message = it.user_message ?: it.toString()))
                            else -> callback?.invoke(VerifyCodeResult.Error(exception = Exception(it.user_message ?: it.toString())))
                        }
                    },
                    onFailure = { sendAnalytics(ActionResultType.ERROR_NETWORK).also {
                        // Analytics is sent before the callback, the same order used on every
                        // other path.
                        callback?.invoke(VerifyCodeResult.ConnectionFailed())
                    }}
                )
        }
    }

    /**
     * The user is stored first, then the app state. userId comes from that same user, so the two
     * records point at each other.
     */
    private fun saveSession(token: Token, state: AuthState, user: User) {
        signedInUserRepository.saveEntity(entity = user)
        // The current app state is copied and only authState, userId and token are replaced. Every
        // other field keeps its stored value.
        appStateRepository.saveEntity(
            entity = appStateRepository
                .requireAppState()
                .copy(
                    authState = state,
                    userId = user.id,
                    token = token
                )
        )
    }


    /**
     * Input values required to verify a user's challenge code.
     *
     * @property code verification code entered by the user
     * @property userEmail email address associated with the verification request
     */
    class Input(val code: String, val userEmail: String) {
        /**
         * Two inputs are equal when both code and userEmail match, compared as case-sensitive
         * strings.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Input) return false

            if (code != other.code) return false
            if (userEmail != other.userEmail) return false

            return true
        }

        override fun hashCode(): Int {
            var result = code.hashCode()
            // The 31 multiplier makes field order matter, so swapping code and userEmail usually
            // gives a different hash. This stays consistent with equals.
            result = 31 * result + userEmail.hashCode()
            return result
        }

        override fun toString(): String {
            return "Input(code=$code, userEmail=$userEmail)"
        }

    }

    /**
     * Result returned after code verification.
     *
     * Determines the next authentication step based on the user's current status.
     */
    sealed class VerifyCodeResult {
        /** Verification succeeded and normal authentication flow may continue. */
        data class Success(private val nothing: Nothing? = null) : VerifyCodeResult()
        /** User verification is still waiting for manual approval. */
        data class WaitForVerification(private val nothing: Nothing? = null) : VerifyCodeResult()
        /** Additional sign-up step is required, the user still needs manual verification. */
        data class SignUpRequired(private val nothing: Nothing? = null) : VerifyCodeResult()
        /** Input did not satisfy the required challenge code format. */
        data class InvalidCode(private val nothing: Nothing? = null) : VerifyCodeResult()
        /**
         * The backend rejected the code (API error code 121).
         *
         * @param message backend message, or the error's text when there is none
         */
        data class WrongCode(val message: String) : VerifyCodeResult()
        /**
         * The backend asked for the code to be reset (API error code 122).
         *
         * @param message backend message, or the error's text when there is none
         */
        data class ResetCode(val message: String) : VerifyCodeResult()
        /** A network connection error occurred while communicating with the server. */
        data class ConnectionFailed(private val nothing: Nothing? = null) : VerifyCodeResult()
        /**
         * An unexpected API or runtime issue occurred during verification.
         *
         * @param exception underlying exception describing the failure
         */
        data class Error(val exception: Exception) : VerifyCodeResult()
    }

}
