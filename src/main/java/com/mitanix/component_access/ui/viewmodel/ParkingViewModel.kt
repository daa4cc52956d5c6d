/*
 * Drives the license-plate screen: it exposes the fetched plates sorted by their default flag and
 * tracks which plate is selected. The selection is set by a tap or, on the first emission, to the
 * first fetched plate, and delete and set-as-default then act on it through the use cases. Each
 * success re-fetches the list so licensePlates emits again, and each failure becomes a user
 * message. Progress combines both use cases' loading state with the repository's fetch state.
 */
package com.mitanix.component_access.ui.viewmodel

import android.os.Bundle
import dravinor.AccessCallback
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_access.R
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.domain.usecase.DeleteLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.EditLicensePlateUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import deeplink.DeepLinkUtils
import org.koin.core.component.inject

class ParkingViewModel(val arguments: Bundle?) : BaseSwpListFragmentViewModel<ParkingRepository>() {

    override val repository: ParkingRepository by inject()
    private val listRepository get() = repository
    private val editLicensePlateUseCase: EditLicensePlateUseCase by inject()
    private val deleteLicensePlateUseCase: DeleteLicensePlateUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    private val settingsRepository: SettingsRepository by inject()
    private val contextHelper: AccessCallback by inject()

    private val settingsLiveData = settingsRepository.liveEntity
    val userLiveData = signedInUserRepository.liveEntity
    /**
     * Read by delete and set-as-default, which throw NullPointerException through !! when it is
     * null.
     */
    var selectedLicensePlate : LicensePlate? = null
    /**
     * Assigned once in init from the licensePlateId argument, falling back to the same key in the
     * deep-link extras; it stays null when neither holds it.
     */
    var selectedLicensePlateId : String?

    // Selects the first plate when nothing is selected yet; non-default plates go first.
    val licensePlates: LiveData<List<LicensePlate>?> =
        listRepository.listData.map { list ->
            selectedLicensePlate = selectedLicensePlate ?: list?.firstOrNull()
            // Keys are Booleans and false sorts first: a plate with default true (or null) gets
            // key false and comes before one with default false, and the stable sort keeps fetch
            // order within each group.
            list?.sortedWith(
                compareBy(
                    { it.default==false },
                )
            )
        }


    init {
        observeProgress(
            editLicensePlateUseCase.loading,
            deleteLicensePlateUseCase.loading,
            listRepository.fetching
        )
        selectedLicensePlateId = arguments?.getString("licensePlateId") ?: arguments?.let { DeepLinkUtils.getDeepLinkExtras(it) }?.getString("licensePlateId")
    }

    fun deleteSelectedLicensePlate () {
        deleteLicensePlateUseCase.launch(
            DeleteLicensePlateUseCase.Input(licensePlateUuid =  selectedLicensePlate?.uuid!!)
        ) {
            when (it) {
                is DeleteLicensePlateUseCase.DeleteLicensePlateResult.Success -> {
                    showRefresh()
                    listRepository.autoFetch()
                    postMessageRes(R.string.car_plate_successfully_deleted)
                }
                is DeleteLicensePlateUseCase.DeleteLicensePlateResult.ConnectionFailed -> {
                    postMessageRes(R.string.connection_failed)
                }
                is DeleteLicensePlateUseCase.DeleteLicensePlateResult.Error -> {
                    showApiError(it.apiError)
                }
            }
        }
    }

    fun selectLicensePlate (licensePlate: LicensePlate) {
        selectedLicensePlate = licensePlate
        super.notifyStateChanged()
    }

    /** A tap on a plate page selects it and opens its actions sheet (refreshEvents true). */
    fun onLicensePlateClicked(licensePlate: LicensePlate) {
        selectLicensePlate(licensePlate)
        showRefresh()
    }

    fun setSelectedLicensePlateAsDefault () {
        editLicensePlateUseCase.launch(
            EditLicensePlateUseCase.Input(
                licensePlate =  selectedLicensePlate?.licensePlate!!,
                licensePlateUuid = selectedLicensePlate?.uuid!!,
                default = true
            )
        ) {
            when (it) {
                is EditLicensePlateUseCase.EditResult.Success -> {
                    showRefresh()
                    // Re-fetching lets the new default plate move to the top of licensePlates.
                    listRepository.autoFetch()
                    postMessageRes(R.string.car_plate_successfully_set_as_default)
                }
                is EditLicensePlateUseCase.EditResult.ConnectionFailed -> {
                    postMessageRes(R.string.connection_failed)
                }
                is EditLicensePlateUseCase.EditResult.Error -> {
                    showApiError(it.apiError)
                }
            }
        }
    }

    private fun showApiError(error: ApiError) {
        when (error.code) {
            // One API code gets a local string; any other code shows the server's user_message, or
            // nothing when that is null.
            90010 -> postMessageRes(R.string.car_plate_invalid_name)
            else -> error.user_message?.let{postMessage(it)}
        }
    }

    val contentName = "ContentParking"

    val subtitle: String? = null
    override val title: String? = null
    val secondaryTitle: String? = null
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Fetching starts when the lifecycle owner is created, after the base class's own setup.
        listRepository.autoFetch()
    }

    fun saveLicensePlate (plate: LicensePlate? = null) {
        // Forwards the plate, null by default, to the injected callback without touching the
        // repository.
        contextHelper.onLicensePlateAdded(plate)
    }
}
