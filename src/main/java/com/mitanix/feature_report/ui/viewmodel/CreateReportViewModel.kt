package com.mitanix.feature_report.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations.map
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.domain.entity.AuthState
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.feature_report.data.repository.ReportLocationRepository
import com.mitanix.feature_report.domain.usecase.CreateReportUseCase
import messages.Messages
import screen.ScreenActions
import org.koin.core.component.inject
import app.photo.picker.PhotoPicker

internal class CreateReportViewModel :
    BaseSwpFragmentViewModel(),
    PhotoPicker {

    private val navigator: ScreenActions by inject()
    private val createReportUseCase: CreateReportUseCase by inject()
    private val appStateRepository: AppStateRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val locationRepository: ReportLocationRepository by inject()

    val resultEvent = MutableLiveData<Int>()
    val descriptionText = MutableLiveData<String>(null)

    /**
     * Starts with an empty list, so images.value is not null before the first photo is added.
     */
    private val imagesLiveData = MutableLiveData<List<Image>>(mutableListOf())
    override val images: MutableLiveData<List<Image>>
        get() = imagesLiveData

    override var currentImage: Image? = null

    override val screenName = "ContentEvents"

    override val hasImages: LiveData<Boolean> = map(imagesLiveData) { list -> list.isEmpty() }

    override val photoSelected: SingleEventLiveData<Boolean> = createBooleanEvent()

    val appState: MutableLiveData<AppState> = appStateRepository.appState
    val locations: MutableLiveData<List<Location>> = locationRepository.locations

    val latitude: MutableLiveData<Long> = MutableLiveData()
    val longitude: MutableLiveData<Long> = MutableLiveData()

    // Permission of the user signed in when the screen was opened
    private val canReport: Boolean = signedInUserRepository.user.value?.permissions
        ?.appReportsFillEnable ?: false
    /**
     * True only for signed-in or verified users who had report permission when the screen opened.
     * It updates on auth changes, but the permission is not re-read.
     */
    val canSubmit: LiveData<Boolean> = map(appState) {
        when (it.authState) {
            AuthState.SIGNED_IN,
            AuthState.VERIFIED -> canReport
            else -> false
        }
    }

    init {
        // The progress indicator covers both report submission and the location fetch.
        observeProgress(createReportUseCase.loading, locationRepository.loading)
        // Locations are requested as soon as the view model is created.
        loadLocation()
    }

    fun loadLocation() {
        locationRepository.fetchLocations()
    }

    fun onLoginClick() {
        trackEvent(action = "LoginTap")
        navigator.onBack()
    }

    /**
     * Runs the PhotoPicker implementation after the tap is tracked.
     */
    override fun onClickDeletePhoto(image: Image?) {
        trackEvent(action = "RemovePhotoTap", label = "report")
        super<PhotoPicker>.onClickDeletePhoto(image)
    }

    fun onVerifyClick() {
        trackEvent(action = "VerifyTap")
        navigator.openVerification()
    }

    fun onSendClick() {
        // Clears the previous result before sending, so observers do not see an outdated message
        // while this send runs.
        resultEvent.value = null
        // A missing description is sent as an empty string. Coordinates and images may still be
        // null.
        createReportUseCase.launch(
            CreateReportUseCase.Input(
                latitude = latitude.value,
                longitude = longitude.value,
                description = descriptionText.value ?: "",
                images = images.value
            )
        ) { result ->
            when (result) {
                is CreateReportUseCase.Result.EmptyDescription -> resultEvent.postValue(Messages.emptyDescription)
                is CreateReportUseCase.Result.ErrorMessage -> postMessage(result.errorMessage)
                is CreateReportUseCase.Result.BuildingNotSelected -> postMessageRes(Messages.buildingNotSelected)
                is CreateReportUseCase.Result.Success -> navigator.onClose()
                is CreateReportUseCase.Result.Failed -> postMessageRes(Messages.reportFailed)
            }
        }
    }

    /**
     * Only the text is used; the other parameters fit the text-change callback signature. Any edit
     * marks the input valid again.
     */
    fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        descriptionText.postValue(text.toString())
        validity.postValue(true)
    }

    override fun addPhoto(photoUri: String) {
        trackEvent(action = "AddPhotoTap", label = "report")
        super<PhotoPicker>.addPhoto(photoUri)
    }

    override fun attachImage(image: Image?) {
        super<PhotoPicker>.attachImage(image)
    }

    override fun refreshImages() {
        super<PhotoPicker>.refreshImages()
    }
}
