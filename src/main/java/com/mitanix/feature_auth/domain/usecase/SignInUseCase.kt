/*
 * Requests a sign-in challenge code for an email and turns the returned user status into a
 * SignInResult for the caller's callback. The request carries the email, the device id and the
 * literal "code_challenge". Success, server error and transport failure each arrive through
 * separate callbacks. Unknown or preregistered users have their company list saved to the injected
 * store before the result is delivered.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.base.domain.AppContextHolder
import com.mitanix.feature_auth.data.deviceId
import com.mitanix.baseapp.data.extension.executeWithCallbacks
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase
import com.mitanix.feature_auth.data.api.AuthApi
import com.mitanix.feature_auth.data.json.request.ChallengeCodeRequestJson
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import com.mitanix.baseapp.data.mapper.CompanyDetailMapper
import org.koin.core.component.inject

internal class SignInUseCase :
    BaseSwpSingleUseCase<SignInUseCase.Input, SignInUseCase.SignInResult>() {

    override val eventName: String = "SignupEvents"

    override val action: String
        get() = "FirstStepContinue"

    data class Input(
        val userEmail: String,
    )

    /**
     * The result callback is nullable and every call uses ?.invoke, so passing null still fires
     * the request, analytics and store updates but reports nothing.
     */
    override val resultHandler: (Input, ((SignInResult) -> Unit)?) -> Unit = { input, result ->
        authApi.requestChallengeCode(
            ChallengeCodeRequestJson(input.userEmail, AppContextHolder.deviceId(), "code_challenge")
        ).executeWithCallbacks(
            onSuccess = { response ->
                response.body().let { userStatusResponse ->
                    // A missing response body is reported as a parse error
                    if (userStatusResponse == null) {
                        result?.invoke(SignInResult.ErrorMessage("signIn parse error"))
                    }
                    // This is checked separately from the null case above. The two conditions are
                    // exclusive, so a missing body yields only the parse error and no analytics
                    // event.
                    if (userStatusResponse != null) {
                        when (userStatusResponse.user_status) {
                            // All four verification states count as a successful first step, and
                            // only this branch records SUCCESS analytics.
                            UserStatusJson.VERIFIED, UserStatusJson.NOT_VERIFIED,
                            UserStatusJson.MANUAL_VERIFICATION_REQUIRED,
                            UserStatusJson.MANUAL_VERIFICATION_WAITING -> {
                                sendAnalytics(ActionResultType.SUCCESS)
                                result?.invoke(SignInResult.Success)
                            }

                            UserStatusJson.UNKNOWN_USER, UserStatusJson.PREREGISTERED -> {
                                // Each company in the response is converted with
                                // CompanyDetailMapper, and the whole list replaces the store's
                                // contents before Companies is reported. An empty list still
                                // replaces them.
                                repository.replaceCompanyDetails(
                                    userStatusResponse.companies.map { CompanyDetailMapper.convert(it) }
                                )
                                result?.invoke(SignInResult.Companies)
                            }

                            // Forbidden, terminated and locked users each get their own result
                            // without an analytics event.
                            UserStatusJson.FORBIDDEN -> {
                                result?.invoke(SignInResult.Forbidden)
                            }

                            UserStatusJson.TERMINATED -> {
                                result?.invoke(SignInResult.Terminated)
                            }

                            UserStatusJson.LOCKED -> {
                                result?.invoke(SignInResult.Locked)
                            }

                            else -> {}
                        }
                    }
                }
            },
            onError = { error ->
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                result?.invoke(SignInResult.ErrorMessage(error.user_message ?: "$error"))
            },
            onFailure = {
                sendAnalytics(ActionResultType.ERROR_NETWORK)
                result?.invoke(SignInResult.ErrorMessage("internet connection issue"))
            }
        )
    }

    /**
     * ErrorMessage carries the API's user_message, the error's string form when that is null, or a
     * fixed text for a missing body or a connection failure. The other variants carry no data.
     */
    sealed class SignInResult {
        object Success : SignInResult()
        object Forbidden : SignInResult()
        object Locked : SignInResult()
        object Terminated : SignInResult()
        object Companies : SignInResult()
        data class ErrorMessage(val errorMessage: String) : SignInResult()
    }

    /**
     * Both dependencies are resolved lazily through Koin on first access, which happens inside
     * resultHandler.
     */
    private val authApi: AuthApi by inject()
    private val repository: CompanyDetailStore by inject()
}
