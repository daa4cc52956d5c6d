/*
 * Drives an email code verification screen: it reads the email from the fragment arguments, runs
 * the verify, resend and continue-anonymously use cases, and turns their results into navigation
 * or messages. Messages go to messageLiveData as text, as a string resource id, or as null to
 * clear it. A resend success also fires eventLiveData. After sign-up is required, verification is
 * pending or verification succeeds, the settings entity and a stored preference decide whether the
 * special offer permission screen comes first. Settings are refetched on each resume so these
 * checks read current values.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.ResendVerificationCodeUseCase
import com.mitanix.feature_auth.domain.usecase.VerifyCodeUseCase
import com.mitanix.base.data.repository.SingleEventLiveData
import eu.dralania.sharryaccess.DralaniaAccess
import eu.dralania.sharryaccess.domain.entity.AccessActions
import eu.dralania.swp.park125.R.string as StringIds
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject

class CodeVerificationViewModel(val arguments: Bundle?) : BaseFragmentViewModel() {
    /**
     * Lazy, so a missing Bundle or a missing "userEmail" key throws only on the first resend or
     * verify click, not when the view model is built.
     */
    private val userEmail by lazy { arguments?.getString("userEmail") ?: throw Exception() }

    private val router by inject<PrivacyPolicyNavigator>()
    private val verifyCodeUseCase by inject<VerifyCodeUseCase>()
    private val resendVerificationCodeUseCase by inject<ResendVerificationCodeUseCase>()
    private val continueAnonymouslyUseCase by inject<ContinueAnonymouslyUseCase>()
    private val settingsRepository by inject<SettingsRepository>()
    private val preferencesRepository by inject<AppStateRepository>()

    val messageLiveData = MutableLiveData<Any>()
    val eventLiveData = SingleEventLiveData<Any>()

    init {
        // Passes both use-case loading flags and the settings fetching flag to the base class
        // observeProgress.
        observeProgress(
            verifyCodeUseCase.loading, resendVerificationCodeUseCase.loading,
            settingsRepository.fetching
        )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // If settings have not arrived yet, liveEntity.value is null, every check on it below is
        // false, and verification falls through to sign-up or home.
        settingsRepository.autoFetch()
    }

    fun onClickResendCode() {
        clearMessage()
        // A null loading value also fails this check, so resend is only launched once the flag is
        // explicitly false; verify has no such guard.
        if (resendVerificationCodeUseCase.loading.value == false) {
            resendVerificationCodeUseCase.launch(ResendVerificationCodeUseCase.Input(userEmail)) {
                when (it) {
                    is ResendVerificationCodeUseCase.Result.Success -> {
                        postEvent()
                        postMessageRes(StringIds.code_resent)
                    }
                    is ResendVerificationCodeUseCase.Result.Error -> {
                        // The exception message can be null, which clears the message just like
                        // clearMessage.
                        messageLiveData.postValue(it.exception.message)
                    }
                    is ResendVerificationCodeUseCase.Result.ConnectionFailed -> {
                        // An Int resource id is posted here while other branches post a String, so
                        // observers must handle both types as well as null.
                        messageLiveData.postValue(StringIds.connection_error)
                    }
                }
            }
        }
    }

    fun onClickVerifyCode(code: String) {
        clearMessage()
        verifyCodeUseCase.launch(VerifyCodeUseCase.Input(code, userEmail)) {
            when (it) {
                is VerifyCodeUseCase.VerifyCodeResult.SignUpRequired -> {
                    // The special offer permission screen is shown only once, and only when the settings enable it
                    if (settingsRepository.liveEntity.value?.baseModuleSixEnabled == true
                        && preferencesRepository.getPreference(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN).not()
                    ) {
                        router.navigateToSpecialOfferPermission()
                    } else {
                        router.navigateToSignUp()
                    }
                }
                is VerifyCodeUseCase.VerifyCodeResult.WaitForVerification -> {
                    // A null or empty provider list skips the card check; only the first provider
                    // is checked.
                    settingsRepository.liveEntity.value?.cardProviders?.firstOrNull()?.let {
                        with(DralaniaAccess) { it.performAccessAction(AccessActions.CHECK_CARD) }
                    }
                    // Same gate as the sign-up branch, but the fallback is home instead of
                    // sign-up.
                    if (settingsRepository.liveEntity.value?.baseModuleSixEnabled == true
                        && preferencesRepository.getPreference(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN).not()
                    ) {
                        router.navigateToSpecialOfferPermission()
                    } else {
                        router.navigateToHome()
                    }
                }
                is VerifyCodeUseCase.VerifyCodeResult.Success -> {
                    // Handled exactly like WaitForVerification.
                    settingsRepository.liveEntity.value?.cardProviders?.firstOrNull()?.let {
                        with(DralaniaAccess) { it.performAccessAction(AccessActions.CHECK_CARD) }
                    }
                    if (settingsRepository.liveEntity.value?.baseModuleSixEnabled == true
                        && preferencesRepository.getPreference(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN).not()
                    ) {
                        router.navigateToSpecialOfferPermission()
                    } else {
                        router.navigateToHome()
                    }
                }
                is VerifyCodeUseCase.VerifyCodeResult.WrongCode -> {
                    // WrongCode and ResetCode show the message carried by the result itself.
                    messageLiveData.postValue(it.message)
                }
                is VerifyCodeUseCase.VerifyCodeResult.ResetCode -> {
                    messageLiveData.postValue(it.message)
                }
                is VerifyCodeUseCase.VerifyCodeResult.Error -> {
                    messageLiveData.postValue(it.exception.message)
                }
                is VerifyCodeUseCase.VerifyCodeResult.InvalidCode -> {
                    messageLiveData.postValue(StringIds.invalid_code)
                }
                is VerifyCodeUseCase.VerifyCodeResult.ConnectionFailed -> {
                    messageLiveData.postValue(StringIds.connection_error)
                }
            }
        }
    }

    private fun clearMessage() {
        // Posted, not set, so it is queued behind any value posted just before it; if several
        // posts arrive before the main thread runs, only the last is delivered.
        messageLiveData.postValue(null)
    }

    fun postEvent() {
        // A fresh Any() on each call, so no two events compare equal.
        eventLiveData.postValue(Any())
    }

    fun onClickNotNow() {
        // Only Success is handled; any other result leaves the user on this screen with no
        // message.
        continueAnonymouslyUseCase.launch(null) {
            when (it) {
                is ContinueAnonymouslyUseCase.ContinueAnonymouslyResult.Success -> {
                    router.navigateToHome()
                }
            }
        }
    }
}
