/*
 * Backs a profile-editing screen by exposing the signed-in user, company detail, settings,
 * notification permissions and the elevator pre-call flag as LiveData, mostly taken straight from
 * injected repositories, and by holding the user's edits. Loading company detail selects the
 * company location with the user's buildingId, and that location in turn selects its sub-location
 * with the user's locationId as the pre-call location. Changing those locations, the pre-call flag
 * or the name one character at a time posts true to loading. saveProfile sends the edits through
 * EditProfileUseCase and, only after success, sends each notification permission through
 * ChangeNotificationStatusUseCase, while onResume refetches the three repositories.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.data.repository.CompanyDetailRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_profile.data.repository.ElevatorPreCallRepository
import com.mitanix.feature_profile.data.repository.NotificationConfigRepository
import com.mitanix.feature_profile.domain.EditProfileUseCase
import com.mitanix.feature_profile.domain.usecase.ChangeNotificationStatusUseCase
import kotlin.math.abs
import eu.dralania.swp.park125.R.string as ErrorMessage
import com.mitanix.feature_profile.domain.entity.NotificationPermission
import org.koin.core.component.inject
import com.mitanix.base.device.extension.safeLet as letOr

class EditMyProfileViewModel : BaseSwpFragmentViewModel() {

    override val screenName: String
        get() = "ContentEvents"

    private val editProfileUseCase: EditProfileUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val companyDetailRepository: CompanyDetailRepository by inject()
    private val elevatorPreCallRepository: ElevatorPreCallRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val changeNotificationStatusUseCase: ChangeNotificationStatusUseCase by inject()
    private val notificationConfigRepository: NotificationConfigRepository by inject()

    /**
     * This is the repository's own LiveData object rather than a copy, so a refetch by the
     * repository changes the list that saveProfile later sends.
     */
    val notificationPermissions: MutableLiveData<List<NotificationPermission>> =
        notificationConfigRepository.listData

    val user: LiveData<User?> = signedInUserRepository.liveEntity

    internal val settings: LiveData<Settings> = settingsRepository.liveEntity

    // Selects the user's company location whenever the company detail is loaded
    val companyDetail: LiveData<CompanyDetail?> = companyDetailRepository.itemData.map {
        // The map body runs only while companyDetail has an active observer, which is after
        // construction, so companyLocation is already initialised here. If no location matches the
        // user's buildingId, or no user is loaded, nothing is posted and companyLocation keeps its
        // value.
        it?.locations
            ?.find { location -> location.id == user.value?.buildingId }
            ?.let { location -> companyLocation.postValue(location) }
        it
    }

    /**
     * Computed once at construction from whatever user holds then. For example, name Ann with a
     * null surname gives Ann, and with no user loaded it starts as null and saveProfile falls back
     * to the user's names.
     */
    val username = MutableLiveData<String?>(user.value?.let { listOfNotNull(it.name, it.surname).joinToString(" ") })

    val preCallLocation: MutableLiveData<Location> = MutableLiveData<Location>().apply {
        observeForever {
            // Choosing any location whose id differs from the user's saved locationId, including a
            // null one, posts true to loading.
            if (it?.id != user.value?.locationId) {
                loading.postValue(true)
            }
        }
    }

    val companyLocation: MutableLiveData<Location> = MutableLiveData<Location>().apply {
        observeForever {
            if (it?.id != user.value?.buildingId) {
                loading.postValue(true)
            }
            // Reads the location just emitted and picks its sub-location whose id equals the
            // user's locationId, so a change of company location re-selects the pre-call location.
            // With no match, preCallLocation keeps its previous value.
            this.value?.subLocations
                ?.find { location -> location.id == user.value?.locationId }
                ?.let { location -> preCallLocation.postValue(location) }
        }
    }

    val preCallAllowed: LiveData<Boolean> = user.map {
        // Both flags must be exactly true. settings.value is read only when user emits, so a later
        // change to settings alone does not recompute this.
        it?.permissions?.appElevatorsEnable == true && settings.value?.modules?.access?.elevatorsPrecallEnabled == true
    }

    /**
     * This is the repository's own LiveData, so setElevatorPreCallEnabled writes straight into the
     * repository's data.
     */
    val elevatorPreCallEnabled: MutableLiveData<Boolean?> =
        elevatorPreCallRepository.itemData

    init {
        // Hands the progress LiveData of both use cases and of the three repositories fetched in
        // onResume to the base class.
        observeLoading(
            editProfileUseCase.loading,
            changeNotificationStatusUseCase.loading,
            companyDetailRepository.fetching,
            notificationConfigRepository.fetching,
            elevatorPreCallRepository.fetching
        )
    }

    fun setElevatorPreCallEnabled(enabled: Boolean) {
        elevatorPreCallEnabled.postValue(enabled)
        loading.postValue(true)
    }

    fun saveProfile() {
        // Clears any earlier validation message first. If no user is loaded, nothing is sent.
        messageResId.postValue(null)
        user.value?.let { currentUser ->
            editProfileUseCase.launch(
                EditProfileUseCase.Input(
                    currentUser.id,
                    username.value ?: listOfNotNull(currentUser.name, currentUser.surname).joinToString(" "),
                    companyLocation.value?.id,
                    preCallLocation.value?.id,
                    if (preCallAllowed.value == true) {
                        // The pre-call flag is sent only when preCallAllowed is true. Otherwise
                        // null is sent, whatever value elevatorPreCallEnabled holds.
                        elevatorPreCallEnabled.value
                    } else {
                        null
                    }
                )
            ) { result ->
                when (result) {
                    is EditProfileUseCase.EditProfileResult.Success -> {
                        showMessage(ErrorMessage.profileSaved)
                        // Notification permissions are sent only after the profile saves, with one
                        // request per permission, and each request shows its own result message.
                        loading.postValue(false)
                        // Send permissions
                        notificationPermissions.value?.let {
                            for (permission in it) {
                                sendNotificationPermission(permission)
                            }
                        }
                    }
                    is EditProfileUseCase.EditProfileResult.ErrorMessage -> {
                        // Both failure branches refetch the pre-call flag from the repository that
                        // backs elevatorPreCallEnabled.
                        elevatorPreCallRepository.autoFetch()
                        showErrorMessage(result.errorMessage)
                    }
                    is EditProfileUseCase.EditProfileResult.InvalidName -> messageResId.postValue(ErrorMessage.invalidName)
                    is EditProfileUseCase.EditProfileResult.EmptyName -> messageResId.postValue(ErrorMessage.emptyName)
                    is EditProfileUseCase.EditProfileResult.Failed -> {
                        elevatorPreCallRepository.autoFetch()
                        showMessage(ErrorMessage.connectionFailed)
                    }
                }
            }
        }
    }

    fun onUsernameTextChanged(username: CharSequence, start: Int, before: Int, count: Int) {
        messageResId.postValue(null)
        // Counts only single-character inserts or deletes. Typing one letter gives before 0 and
        // count 1, so 1, which posts loading. Pasting five letters gives 5 and replacing one
        // letter with one gives 0, and neither posts loading.
        if (abs(count - before) == 1) {
            loading.postValue(true)
        }
        this.username.postValue(username.toString())
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Runs on every resume, so returning to the screen reloads company detail, the pre-call
        // flag and the notification list.
        companyDetailRepository.autoFetch()
        elevatorPreCallRepository.autoFetch()
        notificationConfigRepository.autoFetch()
    }

    private fun sendNotificationPermission(permission: NotificationPermission) {
        // letOr receives the current user's uuid and the permission's uuid and passes both to the
        // block, which sends the permission's enabled state.
        letOr(
            signedInUserRepository.getCurrentUserUuid(),
            permission.uuid
        ) { safeUserUuid, notificationPermissionUuid ->
            changeNotificationStatusUseCase.launch(
                ChangeNotificationStatusUseCase.Input(
                    safeUserUuid,
                    notificationPermissionUuid,
                    permission.enabled
                )
            ) {
                when (it) {
                    is ChangeNotificationStatusUseCase.Result.Success -> {
                        showMessage(ErrorMessage.notificationStatusChanged)
                    }
                    is ChangeNotificationStatusUseCase.Result.ConnectionFailed -> {
                        // Both failure branches refetch the notification configuration.
                        notificationConfigRepository.autoFetch()
                        showMessage(ErrorMessage.connectionFailed)
                    }
                    is ChangeNotificationStatusUseCase.Result.Error -> {
                        notificationConfigRepository.autoFetch()
                        // The exception message is shown only when it is non-null; otherwise this
                        // branch shows nothing.
                        it.exception.message?.let { msg -> showErrorMessage(msg) }
                    }
                }
            }
        }
    }
}
