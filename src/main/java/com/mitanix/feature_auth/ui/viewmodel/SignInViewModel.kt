/*
 * Drives the sign-in screen: the typed email is kept in LiveData, checked against Android's email
 * pattern on submit, and then passed to the sign-in use case. Each result is routed either to a
 * navigator screen or to a message on the form. The use case's loading state feeds the base
 * progress indicator from construction. A separate "not now" path continues anonymously and opens
 * the main screen only when that succeeds.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.SignInUseCase
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.string as StringIds

class SignInViewModel :
    BaseSwpFragmentViewModel() {

    // region Koin bindings

    override val eventName: String = "SignupEvents"

    private val navigator: PrivacyPolicyNavigator by inject()
    private val signInUseCase by inject<SignInUseCase>()
    private val continueAnonymouslyUseCase by inject<ContinueAnonymouslyUseCase>()

    // endregion

    // region Properties

    val email = MutableLiveData<String?>(null)

    // endregion

    // region Lifecycle

    init {
        observeProgress(signInUseCase.loading)
    }

    // endregion

    fun onClickSignIn() {
        // Do validation
        if (!Patterns.EMAIL_ADDRESS.matcher(email.value ?: "").matches()) {
            // An invalid form is reported to analytics before the error string is shown, and no
            // request is sent.
            sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
            messageResId.postValue(StringIds.invalidEmail)
            return
        }

        signInUseCase.launch(SignInUseCase.Input(email.value!!)) { result ->
            when {
                result == SignInUseCase.SignInResult.Forbidden -> navigator.openForbidden()
                // The callback reads email.value when the result arrives, not the value captured
                // at submission.
                result == SignInUseCase.SignInResult.Companies -> navigator.openCompanies(email.value!!)
                result == SignInUseCase.SignInResult.Success -> navigator.openSignInSuccess(email.value!!)
                result == SignInUseCase.SignInResult.Locked -> postMessageRes(StringIds.accountLocked)
                result == SignInUseCase.SignInResult.Terminated -> postMessageRes(StringIds.accountTerminated)
                // ErrorMessage is the only result matched by type, since it carries text; the
                // others are compared by equality.
                result is SignInUseCase.SignInResult.ErrorMessage -> postMessage(result.errorMessage)

            }
        }
    }

    fun onEmailTextChanged(
        text: CharSequence,
        start: Int,
        before: Int,
        count: Int,
    ) {
        // postValue delivers on the main thread later, so observers see the new email, cleared
        // error and button state asynchronously.
        email.postValue(text.toString())
        messageResId.postValue(null)
        buttonEnabled.postValue(text.toString().isNotBlank())
    }

    fun onClickNotNow() {
        // Results other than Success are ignored here, so the screen stays put.
        continueAnonymouslyUseCase.launch(null) {
            if (it is ContinueAnonymouslyUseCase.ContinueAnonymouslyResult.Success) {
                navigator.openMain()
            }
        }
    }

    fun onClickSignUp() = navigator.openSignUp()

    fun openForgotPassword() = navigator.openForgotPassword()

    fun openPrivacyPolicy() = navigator.openPrivacyPolicy()
}
