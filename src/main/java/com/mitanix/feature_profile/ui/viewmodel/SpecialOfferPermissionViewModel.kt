/*
 * Drives a screen where the user turns special offers on or off and then moves on. The toggle's
 * state lives in enableSpecialOffers. updatePermission sends that state for the last loaded
 * notification permission of the signed-in user. On success it navigates to manual verification or
 * to the next step, depending on the stored auth state. Each resume refreshes the permission list
 * and records that the screen was shown.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.PreferenceKey
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase.Input
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase.Result
import eu.dralania.swp.park125.R.string as ErrorMessage
import com.mitanix.feature_profile.domain.entity.NotificationPermission
import navigation.InvitationNavigator
import org.koin.core.component.inject
import com.mitanix.base.device.extension.safeLet

class SpecialOfferPermissionViewModel: BaseFragmentViewModel() {
    private val navigator: InvitationNavigator by inject()
    private val notificationConfigRepository: NotificationConfigRepository by inject()
    private val changeNotificationStatusUseCase: ChangeNotificationStatusUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val preferencesRepository: AppStateRepository by inject()
    /**
     * Starts false, so a user who never touches the toggle sends a disabled permission.
     */
    val enableSpecialOffers = MutableLiveData(false)

    fun updatePermission() {
        // Uses the last entry of the fetched list; a null or empty list posts the general error
        // instead of sending anything.
        notificationConfigRepository.listData.value?.lastOrNull()?.also { permission ->
            onNotificationPermissionChanged(permission, enableSpecialOffers.value == true)
        } ?: postMessageRes(ErrorMessage.generalError)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Refreshes on every resume the list that updatePermission reads.
        notificationConfigRepository.autoFetch()
        // Marked on each resume, before the user has sent any choice.
        preferencesRepository.setPreference(PreferenceKey.SPECIAL_OFFER_PERMISSION_SHOWN, true)
    }

    private fun onNotificationPermissionChanged(permission: NotificationPermission, enabled: Boolean) {
        // Runs only when both the user uuid and the permission uuid are present.
        safeLet(signedInUserRepository.liveEntity.value?.uuid, permission.uuid) { safeUserUuid, notificationPermissionUuid ->
            changeNotificationStatusUseCase.launch(Input(
                safeUserUuid,
                notificationPermissionUuid,
                enabled
            )) {
                // Only a successful result navigates; every failure leaves the user on this
                // screen.
                if (it is Result.Success) {
                    // A required manual verification takes precedence over the normal next step.
                    if (preferencesRepository.requireAppState().authState == AuthState.MANUAL_VERIFICATION_REQUIRED)
                        navigator.navigateToManualVerification()
                    else
                        navigator.navigateNext()
                } else {
                    // Connection failures show the generic error, and Error results show the
                    // exception's message. Nothing is shown if that message is null or the result
                    // is any other type.
                    if (it is Result.ConnectionFailed) postMessageRes(ErrorMessage.generalError)
                    else if (it is Result.Error) it.exception.message?.also { postMessage(it) }
                }
            }
        }
    }

    fun setEnableSpecialOffers(value: Boolean) {
        // postValue applies the change asynchronously on the main thread, so updatePermission
        // called right after may still read the old value.
        enableSpecialOffers.postValue(value)
    }

    /**
     * Goes straight to the next step without sending the permission or checking for manual
     * verification.
     */
    fun proceed() {
        navigator.navigateNext()
    }
}
