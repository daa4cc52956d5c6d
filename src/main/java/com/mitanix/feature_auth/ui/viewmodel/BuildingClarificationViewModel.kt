/*
 * Drives a three-level picker of company, building and unit, then submits the choice and accepts
 * the privacy policy. Companies come from the store as LiveData. Picking a company derives its
 * buildings, and picking a building derives its units, so selections have to be made top-down.
 * Saving first checks the choice through the clarify use case. Only on success does it record
 * privacy consent with the email from the fragment arguments and open home, while "not now" opens
 * home anonymously.
 */
package com.mitanix.feature_auth.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.feature_auth.data.repository.CompanyDetailStore
import com.mitanix.feature_auth.domain.usecase.ClarifyBuildingUseCase
import com.mitanix.feature_auth.domain.usecase.ContinueAnonymouslyUseCase
import com.mitanix.feature_auth.domain.usecase.DecidePrivacyPolicyUseCase
import eu.dralania.swp.park125.R.string as StringIds
import privacy.PrivacyPolicyNavigator
import org.koin.core.component.inject

class BuildingClarificationViewModel(val arguments: Bundle?) : BaseFragmentViewModel() {

    private val clarifyBuildingUseCase: ClarifyBuildingUseCase by inject()
    private val continueAnonymouslyUseCase: ContinueAnonymouslyUseCase by inject()
    private val repository: CompanyDetailStore by inject()
    private val coordinator: PrivacyPolicyNavigator by inject()
    /**
     * Read only when first accessed, which happens only after a successful save; if the arguments
     * lack "userEmail", that access throws instead of sending consent without an email.
     */
    private val userEmail: String by lazy {
        arguments?.getString("userEmail") ?: throw(Exception())
    }
    private val decidePrivacyPolicyUseCase: DecidePrivacyPolicyUseCase by inject()

    val selectedCompany = MutableLiveData<CompanyDetail>()
    val selectedBuilding = MutableLiveData<Location>()
    val selectedUnit = MutableLiveData<Location>()

    val companies: LiveData<List<CompanyDetail>> = repository.getCompanyDetails()

    /**
     * The map runs again on each company change, so buildings always follow the current company; a
     * company whose locations are null yields null.
     */
    val buildings: LiveData<List<Location>?> =
        selectedCompany.map { company -> company?.locations }

    /**
     * Same derivation one level down: units follow the selected building's sub-locations.
     */
    val units: LiveData<List<Location>?> =
        selectedBuilding.map { company -> company?.subLocations }

    init {
        // Loading of the consent request is passed to the base view model's progress handling.
        observeProgress(decidePrivacyPolicyUseCase.loading)
    }

    /**
     * The position indexes the list currently loaded; with no list the selection becomes null, and
     * an index past the end throws.
     */
    fun selectCompany(selectedPosition: Int) {
        selectedCompany.value = companies.value?.get(selectedPosition)
    }

    fun selectBuilding(selectedPosition: Int) {
        selectedBuilding.value = buildings.value?.get(selectedPosition)
    }

    fun selectUnit(selectedPosition: Int) {
        selectedUnit.value = units.value?.get(selectedPosition)
    }

    fun onClickNotNow() {
        // Only Success is handled, so any other result leaves the screen as it is.
        continueAnonymouslyUseCase.launch(null) {
            when(it) {
                is ContinueAnonymouslyUseCase.ContinueAnonymouslyResult.Success -> {
                    coordinator.openHome()
                }
            }
        }
    }

    fun onClickSaveBuildingClarification() {
        clarifyBuildingUseCase.launch(
            ClarifyBuildingUseCase.Input(
                company = selectedCompany.value,
                building = selectedBuilding.value,
                floor = selectedUnit.value
            )
        ) {
            // Each invalid result maps to its own string resource; only success triggers the
            // second, consent request.
            when (it) {
                is ClarifyBuildingUseCase.ClarifyBuildingResult.Success -> {
                    // Company and floor ids are read again from the live selections here, not from
                    // the input submitted above.
                    decidePrivacyPolicyUseCase.launch(
                        DecidePrivacyPolicyUseCase.Input(
                            agreeWithPrivacy = true,
                            userEmail = userEmail,
                            companyId = selectedCompany.value!!.id,
                            floorId = selectedUnit.value!!.id!!
                        )
                    ) { result ->
                        when (result) {
                            is DecidePrivacyPolicyUseCase.PrivacyPolicyResult.ErrorMessage -> {
                                // A failed consent is shown as a message and the user stays on
                                // this screen.
                                postMessage(result.errorMessage)
                            }

                            is DecidePrivacyPolicyUseCase.PrivacyPolicyResult.Success -> {
                                coordinator.openHome(userEmail)
                            }
                        }
                    }
                }

                is ClarifyBuildingUseCase.ClarifyBuildingResult.InvalidCompany -> {
                    postMessageRes(StringIds.invalidCompanyMessage)
                }

                is ClarifyBuildingUseCase.ClarifyBuildingResult.InvalidBuilding -> {
                    postMessageRes(StringIds.invalidBuildingMessage)
                }

                is ClarifyBuildingUseCase.ClarifyBuildingResult.InvalidFloor -> {
                    postMessageRes(StringIds.invalidFloorMessage)
                }
            }
        }
    }
}
