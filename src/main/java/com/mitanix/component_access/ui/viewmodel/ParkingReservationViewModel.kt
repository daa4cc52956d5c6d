/*
 * Backs the parking reservation screen by exposing the chosen interval, chosen spot and free spots
 * held in a reservation repository scoped to the signed-in user's company, and by submitting new
 * reservations through a use case. In onCreate it observes license plates, the company spot count
 * and free spots, and folds them into one warning value. onResume starts fetches for plates and
 * company spots. The loading flags of the use case and three repositories are merged in init.
 */
package com.mitanix.component_access.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import dravinor.AccessCallback
import com.mitanix.base.device.extension.buildingTimezone
import com.mitanix.base.device.extension.isSameOffsetAsDevice
import com.mitanix.base.device.extension.toBuildingTimezone
import com.mitanix.baseapp.data.repository.AppStateRepository
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.domain.entity.AppState
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_access.data.repository.ParkingCompanySpotsRepository
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.data.repository.ParkingReservationRepository
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingSpot
import com.mitanix.component_access.domain.usecase.CreateParkingReservationUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import org.joda.time.DateTime
import org.joda.time.MutableInterval
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.park125.R.string as StringResources

class ParkingReservationViewModel(val arguments: Bundle?) :
    BaseSwpFragmentViewModel() {

    override val screenName = "ContentParking"
    val navigator: AccessCallback by inject()
    private val createReservationUseCase: CreateParkingReservationUseCase by inject()
    private val parkingReservationRepository: ParkingReservationRepository by inject {
        parametersOf(signedInUserRepository.liveEntity.value?.company?.uuid)
    }
    private val appStateRepository: AppStateRepository by inject()
    private val parkingRepository: ParkingRepository by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val parkingCompanySpotsRepository: ParkingCompanySpotsRepository by inject()
    private val settingsRepository: SettingsRepository by inject()

    /**
     * Lazy, so it reads reservation only after the field below has been initialised.
     */
    private val isEditMode: Boolean by lazy {
        reservation != null
    }
    /**
     * Null when the arguments are absent or hold something other than a ParkingReservation under
     * this key.
     */
    private val reservation: ParkingReservation? =
        arguments?.getSerializable("parkingReservation") as? ParkingReservation
    val errorMessageType = MutableLiveData<ErrorMessageType?>()

    val selectedDate: MutableLiveData<MutableInterval> =
        parkingReservationRepository.selectedDate
    val selectedSpot: MutableLiveData<ParkingSpot> =
        parkingReservationRepository.selectedSpot
    val availableSpots: MutableLiveData<List<ParkingSpot>> =
        parkingReservationRepository.listData
    val appState: MutableLiveData<AppState> =
        appStateRepository.liveEntity
    /**
     * Evaluated once at construction, so an offset change while the screen lives is not picked up.
     */
    val isDeviceCapable: Boolean = isSameOffsetAsDevice()
    val reservationDaysAhead: Int by lazy {
        // Read on first access and throws if settings have not loaded yet, since the limit is
        // force-unwrapped.
        settingsRepository.liveEntity.value?.parkingLimit!!
    }

    /**
     * The same LiveData instance as the repository's loading flag, not a copy.
     */
    val formValid = parkingReservationRepository.loading
    /** A spot is selected and no warning stands: the fragment sets it, the submit button reads it. */
    val isSubmitEnabled = MutableLiveData(false)

    init {
        observeLoading(
            createReservationUseCase.loading,
            parkingReservationRepository.loading,
            parkingRepository.loading,
            parkingCompanySpotsRepository.loading
        )
    }

    /**
     * Checks run cheapest first: no free spots, then a start that is too soon, and only then the
     * network call.
     */
    fun onCreateReservationClicked() {
        if(availableSpots.value.isNullOrEmpty()) {
            showMessage(StringResources.spots_unavailable)
            return
        }
        // The reservation has to start at least 15 minutes from now in the building's timezone
        if(selectedDate.value?.start?.toDateTime(buildingTimezone)?.isBefore(
                DateTime.now().toBuildingTimezone().plusMinutes(15)) == true) {
            // Example: at 10:00 building time, a start of 10:14 is refused, and 10:15 passes
            // because isBefore is strict.
            showMessage(StringResources.spot_middle_too_close)
            return
        }
        // Throws if no user is signed in or no spot is selected, because of the force-unwraps.
        createReservationUseCase.launch(
            CreateParkingReservationUseCase.Input(
                userUuid = signedInUserRepository.getCurrentUserUuid()!!,
                spotUuid = selectedSpot.value?.uuid!!,
                dateFrom = selectedDate.value!!.start.toDateTime(buildingTimezone),
                dateTo = selectedDate.value!!.end.toDateTime(buildingTimezone),
            )
        ) { result ->
            when(result) {
                is CreateParkingReservationUseCase.ReservationResult.ConnectionFailed -> {
                    showMessage(StringResources.connection_error)
                }
                is CreateParkingReservationUseCase.ReservationResult.Error -> {
                    // An error whose exception has no message shows nothing.
                    result.exception.message?.let { showErrorMessage(it) }
                }
                is CreateParkingReservationUseCase.ReservationResult.Success -> {
                    navigator.onRefresh()
                }
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        // Any of the three sources changing re-runs validation, and the observers stop with the
        // owner's lifecycle.
        parkingRepository.listData.observe(owner) { validateReservation() }
        parkingReservationRepository.listData.observe(owner) { validateReservation() }
        parkingCompanySpotsRepository.itemData.observe(owner) { validateReservation() }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        parkingRepository.autoFetch()
        parkingCompanySpotsRepository.autoFetch()
    }

    private fun validateReservation() {
        // postValue lets validation run from any thread, and the value is delivered later on the
        // main thread.
        errorMessageType.postValue(
        if(parkingRepository.listData.value?.firstOrNull{ companion -> companion.default == true } == null) {
            ErrorMessageType.NO_LICENSE_PLATE
        }
        else {
            // A null count counts as 0, so unloaded company spots report
            // NO_PARKING_SPOT_FOR_COMPANY.
            if(parkingCompanySpotsRepository.itemData.value?:0 > 0) {
                if(parkingReservationRepository.listData.value.isNullOrEmpty()) {
                    ErrorMessageType.NO_PARKING_SPOT_FOR_DATE
                } else {
                    null
                }
            }
            else {
                ErrorMessageType.NO_PARKING_SPOT_FOR_COMPANY
            }
        }
    )}

    /**
     * At most one of these is shown at a time, chosen by the precedence in validateReservation.
     */
    enum class ErrorMessageType {
        NO_LICENSE_PLATE,
        NO_PARKING_SPOT_FOR_DATE,
        NO_PARKING_SPOT_FOR_COMPANY
    }

}
