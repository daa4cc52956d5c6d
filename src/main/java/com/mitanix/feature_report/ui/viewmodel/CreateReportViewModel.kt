/*
 * Backs the report-creation screen. It collects a description, images and two selected ids, sends
 * them through CreateReportUseCase, and maps each result to closing the screen, an inline field
 * error or a posted message. The loading indicator follows both the use case and the location
 * repository, and locations start fetching as soon as the view model is built. Submitting is
 * offered only in the SIGNED_IN or VERIFIED auth states, and only if the user signed in at
 * construction had report permission.
 */
package com.mitanix.feature_report.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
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
import eu.dralania.swp.park125.R.string as Messages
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
     * Starts empty, so hasImages is false until an image is added. The images override returns
     * this same instance, so anything posted here reaches hasImages and every observer of images.
     */
    private val imagesLiveData = MutableLiveData<List<Image>>(mutableListOf())
    override val images: MutableLiveData<List<Image>>
        get() = imagesLiveData

    override var currentImage: Image? = null

    override val screenName = "ContentEvents"

    /**
     * An empty list gives false and one or more entries give true. It is recomputed on every post,
     * including the re-post in refreshImages.
     */
    override val hasImages: LiveData<Boolean> = imagesLiveData.map { list -> list.isNotEmpty() }

    override val photoSelected: SingleEventLiveData<Boolean> = SingleEventLiveData()

    /**
     * These are the repositories' own LiveData instances, not copies, so values set through them
     * are shared with the repository.
     */
    val appState: MutableLiveData<AppState> = appStateRepository.liveEntity
    val locations: MutableLiveData<List<Location>> = locationRepository.listData

    /** The description's error (a string resource), null while the text is acceptable. */
    val validity = MutableLiveData<Int?>()

    val latitude: MutableLiveData<Long> = MutableLiveData()
    val longitude: MutableLiveData<Long> = MutableLiveData()

    // Permission of the user signed in when the screen was opened
    private val canReport: Boolean = signedInUserRepository.liveEntity.value?.permissions
        ?.appReportsFillEnable ?: false
    /**
     * canReport is read only once, when the view model is built, so later permission changes are
     * not seen. A missing user or missing permissions counts as false. A null or any other auth
     * state maps to false.
     */
    val canSubmit: LiveData<Boolean> = appState.map {
        when (it?.authState) {
            AuthState.SIGNED_IN,
            AuthState.VERIFIED -> canReport
            else -> false
        }
    }

    init {
        // Loading stays visible while either the report submission or the location fetch is in
        // progress.
        observeLoading(createReportUseCase.loading, locationRepository.fetching)
        loadLocation()
    }

    fun loadLocation() {
        locationRepository.autoFetch()
    }

    fun onLoginClick() {
        trackEvent(action = "LoginTap")
        navigator.onBack()
    }

    override fun onClickDeletePhoto(image: Image?) {
        trackEvent(action = "RemovePhotoTap", label = "report")
        removeImage(image)
    }

    fun onVerifyClick() {
        trackEvent(action = "VerifyTap")
        navigator.openVerification()
    }

    fun onSendClick() {
        // Resets resultEvent before each send.
        resultEvent.value = null
        // A null description is sent as an empty string, so EmptyDescription covers both cases.
        // Only that result sets the inline field error, Success closes the screen, and every other
        // outcome posts a message.
        createReportUseCase.launch(
            CreateReportUseCase.Input(
                selectedBuildingId = latitude.value,
                selectedLocationId = longitude.value,
                description = descriptionText.value ?: "",
                images = images.value
            )
        ) { result ->
            when (result) {
                is CreateReportUseCase.Result.EmptyDescription -> validity.postValue(Messages.emptyDescription)
                is CreateReportUseCase.Result.ErrorMessage -> postMessage(result.errorMessage)
                is CreateReportUseCase.Result.BuildingNotSelected -> postMessageRes(Messages.buildingNotSelected)
                is CreateReportUseCase.Result.Success -> navigator.onClose()
                is CreateReportUseCase.Result.Failed -> postMessageRes(Messages.reportFailed)
            }
        }
    }

    fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        // Only the text argument is used. Clearing validity here removes the empty-description
        // error as soon as the user edits the field.
        descriptionText.postValue(text.toString())
        validity.postValue(null)
    }

    fun addPhoto(photoUri: String) {
        trackEvent(action = "AddPhotoTap", label = "report")
        addImageUri(photoUri)
    }

    override fun setImage(image: Image?) {
        currentImage = image
    }

    override fun refreshImages() {
        // Re-posts the unchanged list so observers, including hasImages, are notified again even
        // though the contents did not change.
        imagesLiveData.postValue(imagesLiveData.value)
    }
}
