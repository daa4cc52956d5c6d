/*
 * Works out which overlay a fragment shows: a login or verification prompt, a no-permission
 * notice, an offline notice, or nothing. Setting allowedScreenType makes registerSources re-wire
 * offlineScreen to the auth-state, offline and permission sources that type allows, and any of
 * those sources then runs updateScreenState, which writes offlineScreenState. In parallel,
 * screenVisible turns the signed-in user's permissions and moduleType into permissionGranted. Both
 * mediators only forward changes while they are observed, so offlineScreenState goes stale when
 * neither has an observer.
 */
package com.mitanix.baseapp.ui.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView

import org.koin.core.component.inject

class OfflineScreenViewModel : BaseFragmentViewModel() {


    private val appRepository: AppStateRepository by inject()
    private val signedInUserRepo: SignedInUserRepository by inject()

    val offline: MutableLiveData<Boolean> = MutableLiveData(false)


    // Only observed so that changes of its sources re-evaluate offlineScreenState
    val offlineScreen: MediatorLiveData<OfflineScreenType> = MediatorLiveData()
    val screenVisible = MediatorLiveData<Boolean>()

    /**
     * A null loginAction turns off the login and verification results, so those auth states fall
     * through to the permission and offline checks.
     */
    var loginAction: (() -> Unit)? = null
    var retryAction: (() -> Unit)? = null

    val moduleType: MutableLiveData<OfflineScreenModuleType> = MutableLiveData()
    private val permissionGranted: MutableLiveData<Boolean> = MutableLiveData()
    val allowedScreenType:MutableLiveData<OfflineScreenView.ScreenType?> = MutableLiveData<OfflineScreenView.ScreenType?>().apply { value = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN }

    val offlineScreenState:MutableLiveData<OfflineScreenType?> = MutableLiveData<OfflineScreenType?>().apply { value = OfflineScreenType.HIDDEN_OFFLINE_SCREEN }

    init {
        // bind sets allowedScreenType after construction, so the sources follow its value.
        offlineScreen.addSource(allowedScreenType) { registerSources() }

        with(screenVisible) {
            addSource(allowedScreenType) { updatePermissions() }
            addSource(signedInUserRepo.liveEntity) { updatePermissions() }
        }
    }

    /**
     * Every source is removed before it is re-added because MediatorLiveData.addSource throws when
     * a source is already attached with a different observer, and each call here passes a new
     * lambda.
     */
    private fun registerSources() {
        with(offlineScreen) {
            removeSource(appRepository.liveEntity)
            removeSource(offline)
            removeSource(permissionGranted)
            // With ONLY_OFFLINE_SCREEN, only offline and permissionGranted stay attached, so a
            // change in app state alone does not re-evaluate the screen.
            if (allowedScreenType.value == OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS ||
                allowedScreenType.value == OfflineScreenView.ScreenType.ONLY_AUTH_STATE_SCREEN) {
                addSource(appRepository.liveEntity) { updateScreenState() }
            }

            if (allowedScreenType.value == OfflineScreenView.ScreenType.ALL_TYPE_OF_SCREENS ||
                allowedScreenType.value == OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN) {
                addSource(offline) { updateScreenState() }
            }
            addSource(permissionGranted) { updateScreenState() }
        }
    }

    /**
     * Nothing is written while the user or their permissions are null. moduleType is not a source,
     * so changing it only has an effect after the next user or allowedScreenType change.
     */
    private fun updatePermissions() {
        signedInUserRepo.liveEntity.value?.permissions?.let {
            permissionGranted.value = when (moduleType.value) {
                OfflineScreenModuleType.FORUM -> it.forumAccess
                OfflineScreenModuleType.INVITATIONS -> it.inviteVisitorsAccess
                OfflineScreenModuleType.REPORT -> it.appReportsFillEnable
                OfflineScreenModuleType.RESERVATION -> it.reservationsAccess
                else -> true
            }
        }
    }

    /**
     * The checks run in priority order: auth prompts first, then denied permission, then offline.
     * For example, offline true with permissionGranted false gives NO_PERMISSION. A null
     * permissionGranted counts as allowed.
     */
    private fun updateScreenState() {
        val authState = appRepository.requireAppState().authState
        offlineScreenState.value = when {
            (authState.needLogin() && loginAction != null) -> OfflineScreenType.NEED_LOGIN
            (authState.verificationWaiting() && loginAction != null) -> OfflineScreenType.VERIFY_WAITING
            (authState.notVerified() && loginAction != null) -> OfflineScreenType.NEED_VERIFY
            permissionGranted.value == false -> OfflineScreenType.NO_PERMISSION
            offline.value == true -> OfflineScreenType.IS_OFFLINE
            else -> OfflineScreenType.HIDDEN_OFFLINE_SCREEN
        }
    }
}
