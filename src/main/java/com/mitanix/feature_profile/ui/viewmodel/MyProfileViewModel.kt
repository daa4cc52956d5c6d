/*
 * The view model behind the signed-in user's own profile screen, which shows the user's photo and
 * app state and handles photo changes, sign-out and refresh. Collaborators are injected lazily
 * through Koin. A photo change runs the upload use case, records the new image on success, then
 * refetches the user. The displayed image is derived from the user stream. Sign-out goes to the
 * logout screen only after the use case reports success.
 */
package com.mitanix.feature_profile.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import navigation.InvitationNavigator
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.usecase.SignOutUseCase
import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.feature_profile.domain.EditProfilePhotoUseCase
import com.mitanix.feature_profile.domain.EditProfileUseCase
import org.koin.core.component.inject

class MyProfileViewModel : BaseFragmentViewModel() {
    private val signOutUseCase by inject<SignOutUseCase>()
    private val editProfilePhotoUseCase by inject<EditProfilePhotoUseCase>()
    private val editProfileUseCase by inject<EditProfileUseCase>()
    private val signedInUserRepository by inject<SignedInUserRepository>()
    private val navigator by inject<InvitationNavigator>()
    private val appStateRepository by inject<AppStateRepository>()
    private val settingsRepository by inject<SettingsRepository>()
    private val myReservationListRepository by inject<MyReservationListRepository>()

    private val settings: LiveData<Settings?> = settingsRepository.liveEntity
    private val user: LiveData<User?> = signedInUserRepository.liveEntity

    val selectedImage = MutableLiveData<Image?>()

    // A freshly uploaded photo wins over the one stored on the user
    val displayedImage: LiveData<Image?> = user.map { user ->
        selectedImage.value ?: user?.image
    }

    val appState: MutableLiveData<AppState> = appStateRepository.liveEntity

    private val photoUploading: LiveData<Boolean> = editProfilePhotoUseCase.uploading

    init {
        // Passes the profile-edit loading state to the base class's progress handling.
        observeProgress(editProfileUseCase.loading)
    }

    fun onChangeProfilePhoto(photoUri: String) {
        editProfilePhotoUseCase.launch(EditProfilePhotoUseCase.Input(photoUri)) {
            when (it) {
                is EditProfilePhotoUseCase.Result.Success -> {
                    // postValue is used because this callback may run off the main thread.
                    selectedImage.postValue(Image(uri = photoUri))
                    // Refetching the user is what prompts displayedImage to re-evaluate and pick
                    // up the newly posted image.
                    signedInUserRepository.autoFetch()
                }
            }
        }
    }

    fun signOut() {
        // Sign-out takes no input, so null is passed.
        signOutUseCase.launch(null) {
            when (it) {
                is SignOutUseCase.SignOutResult.Success -> {
                    navigator.logoutScreen()
                }
            }
        }
    }

    fun refresh() {
        signedInUserRepository.autoFetch()
    }
}
