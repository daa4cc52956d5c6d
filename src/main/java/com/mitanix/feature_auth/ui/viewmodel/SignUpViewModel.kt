/*
 * Collects a full name and message and sends them to the sign-up use case, whose loading state
 * drives the progress indicator. The result is mapped to the success screen, a name-specific error
 * string, or a raw error message.
 */
package com.mitanix.feature_auth.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.domain.usecase.SignUpUseCase
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.string as StringIds

class SignUpViewModel : BaseSwpFragmentViewModel() {

    // region Koin bindings

    override val eventName = "SignupEvents"

    private val navigator: PrivacyPolicyNavigator by inject()
    private val signUpUseCase by inject<SignUpUseCase>()

    // endregion

    // region Properties


    // endregion

    init {
        observeProgress(signUpUseCase.loading)
    }

    fun onClickContinue(fullName: String, message: String) {
        // Clears any earlier error before a new attempt, so a stale message does not stay beside a
        // fresh result.
        messageResId.postValue(null)

        val input = SignUpUseCase.Input(fullName, message)
        signUpUseCase.launch(input) { result ->
            when {
                result is SignUpUseCase.SignUpResult.Success -> {
                    navigator.openSignUpSuccess()
                }
                result is SignUpUseCase.SignUpResult.InvalidName -> {
                    messageResId.postValue(StringIds.invalidName)
                }
                // An empty name and an invalid name map to separate strings.
                result is SignUpUseCase.SignUpResult.EmptyName -> {
                    messageResId.postValue(StringIds.emptyName)
                }
                result is SignUpUseCase.SignUpResult.ErrorMessage -> {
                    postMessage(result.errorMessage)
                }
            }
        }
    }

    fun onFormTextChanged(
        text: CharSequence,
        start: Int, before: Int, count: Int
    ) {
        // Any edit clears the error and enables the button, even for blank text, so empty input is
        // left to the use case's EmptyName result.
        messageResId.postValue(null)
        buttonEnabled.postValue(true)
    }

    fun openSignIn() {
        navigator.openSignIn()
    }

}
