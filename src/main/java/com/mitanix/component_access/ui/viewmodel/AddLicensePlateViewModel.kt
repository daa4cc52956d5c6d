/*
 * Backs a screen that creates a new license plate or edits the one passed in its arguments, and
 * lists plates with defaults first. Each action sends its input through the matching use case. On
 * success it hides the refresh indicator, re-fetches the list from the repository, runs the
 * caller's callback and posts a message. On failure it posts a message for a lost connection or
 * for the API error. The default switch and the search box mark the input as changed, and the
 * switch's value is what an edit sends as the default flag.
 */
package com.mitanix.component_access.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.domain.ApiError
import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_access.data.repository.ParkingRepository
import com.mitanix.component_access.domain.entity.LicensePlate
import com.mitanix.component_access.domain.usecase.AddLicensePlateUseCase
import com.mitanix.component_access.domain.usecase.EditLicensePlateUseCase
import com.mitanix.component_settings.data.repository.SettingsRepository
import com.mitanix.component_settings.domain.entity.Settings
import org.koin.core.component.inject
import eu.dralania.swp.park125.R.string as StringResources

class AddLicensePlateViewModel(
    val arguments: Bundle?
) : BaseSwpListFragmentViewModel<ParkingRepository>() {
    override val screenName = "ContentParking"
    override val repository: ParkingRepository by inject()
    private val listRepository get() = repository
    private val addLicensePlateUseCase: AddLicensePlateUseCase by inject()
    private val editLicensePlateUseCase: EditLicensePlateUseCase by inject()
    private val settingsRepository: SettingsRepository by inject()
    val query: String? = null
    val sortKey: String? = null
    val searchText: String? = null
    private val settings: MutableLiveData<Settings> = settingsRepository.liveEntity
    /**
     * Read once, on first access, from the "licensePlate" argument; null when there are no
     * arguments or the value is not a LicensePlate.
     */
    val selectedLicensePlateItem by lazy {
        arguments?.getSerializable("licensePlate")
                as? LicensePlate?
    }

    // Default license plates come first
    val licensePlates = listRepository.listData.map { list ->
        list?.sortedWith(compareBy({ it.default == false }))
    }
    val selectedIndex = MutableLiveData<Int?>()
    /**
     * Starts as true, so an edit marks the plate as default unless the switch is turned off first.
     */
    val defaultSwitch = MutableLiveData(true)

    /**
     * The progress indicator follows the add and edit calls and the list repository's own loading.
     */
    init {
        observeProgress(
            addLicensePlateUseCase.loading,
            editLicensePlateUseCase.loading,
            listRepository.loading
        )
    }

    /**
     * postValue lets this run off the main thread; both updates reach observers later, not at
     * once.
     */
    fun setSwitchDefaultActive(activate: Boolean) {
        defaultSwitch.postValue(activate)
        inputChanged.postValue(true)
    }

    /**
     * The default flag is taken from the caller here, not from defaultSwitch as in an edit.
     */
    fun onCreateLicensePlateClicked(
        licensePlate: String,
        switchDefaultActive: Boolean?,
        onLicensePlateCreatedCallback : (() -> Unit)
    ) {
        val input = AddLicensePlateUseCase.Input(
            licensePlate, switchDefaultActive
        )
        addLicensePlateUseCase.launch(input) {
            when (it) {
                is AddLicensePlateUseCase.Result.Success -> {
                    hideRefresh()
                    // Re-fetching the list lets the sorted licensePlates show the new entry.
                    listRepository.autoFetch()
                    onLicensePlateCreatedCallback.invoke()
                    postMessageRes(StringResources.licensePlateCreated)
                }
                is AddLicensePlateUseCase.Result.ConnectionFailed -> {
                    postMessageRes(StringResources.connectionFailed)
                }
                is AddLicensePlateUseCase.Result.Error -> {
                    handleApiError(it.apiError)
                }
            }
        }
    }

    fun onEditLicensePlateClicked(
        licensePlate: String,
        onLicensePlateEditedCallback: () -> Unit
    ) {
        // An Input exists only if a plate was passed and it has a uuid; a null switch value counts
        // as false.
        val input = selectedLicensePlateItem?.run {
            uuid?.let {
                EditLicensePlateUseCase.Input(
                    licensePlate,
                    it,
                    defaultSwitch.value == true
                )
            }
        }
        editLicensePlateUseCase.launch(input!!) {
            when (it) {
                is EditLicensePlateUseCase.EditResult.Success -> {
                    hideRefresh()
                    listRepository.autoFetch()
                    onLicensePlateEditedCallback.invoke()
                    postMessageRes(StringResources.licensePlateEdited)
                }
                is EditLicensePlateUseCase.EditResult.ConnectionFailed -> {
                    postMessageRes(StringResources.connectionFailed)
                }
                is EditLicensePlateUseCase.EditResult.Error -> {
                    handleApiError(it.apiError)
                }
            }
        }
    }

    private fun handleApiError(e: ApiError) {
        // Code 90010 shows a fixed resource; any other code shows the server's user_message, and
        // nothing at all when that is null.
        when (e.code) {
            // This error code has its own message resource
            90010 -> {
                postMessageRes(StringResources.licensePlateError)
            }
            else -> {
                e.user_message?.let { postMessage(it) }
            }
        }
    }

    fun onSearchTextChanged(
        text: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // The text and position arguments are ignored; any edit clears the selection.
        selectedIndex.postValue(null)
        inputChanged.postValue(true)
    }
}
