/*
 * Checks the company, building and floor picked on a signup form and turns them into the ids the
 * next step needs. The checks run in a fixed order and the first missing value decides the result,
 * so input with only a company yields InvalidBuilding even though the floor is also absent. Every
 * branch sends an analytics event before calling the optional completion, so the event is recorded
 * even when no callback is passed.
 */
package com.mitanix.feature_auth.domain.usecase

import com.mitanix.baseapp.domain.analytics.ActionResultType
import com.mitanix.baseapp.domain.entity.CompanyDetail
import com.mitanix.baseapp.domain.entity.Location
import com.mitanix.baseapp.domain.usecase.BaseSwpSingleUseCase

class ClarifyBuildingUseCase: BaseSwpSingleUseCase<ClarifyBuildingUseCase.Input,
        ClarifyBuildingUseCase.ClarifyBuildingResult>() {

    data class Input(val company: CompanyDetail?, val building: Location?, val floor: Location?)
    sealed class ClarifyBuildingResult {
        /**
         * The Nothing? parameter can only ever hold null; it just gives the data class the one
         * constructor property it requires.
         */
        data class InvalidCompany(val nothing: Nothing? = null): ClarifyBuildingResult()
        data class InvalidBuilding(val nothing: Nothing? = null): ClarifyBuildingResult()
        data class InvalidFloor(val nothing: Nothing? = null): ClarifyBuildingResult()
        data class Success(val companyId: Long, val floorId: Long): ClarifyBuildingResult()
    }

    override val eventName: String = "SignupEvents"
    override var action: String = "BuildingContinue"
    override val resultHandler: (Input, ((ClarifyBuildingResult) -> Unit)?) -> Unit = { input: Input,
                                                                                         completion ->
            when {
                input.company == null -> {
                    sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                    completion?.invoke(ClarifyBuildingResult.InvalidCompany())
                }

                input.building == null -> {
                    sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                    completion?.invoke(ClarifyBuildingResult.InvalidBuilding())
                }

                // A null floor and a floor with no id both fail here, so the Success branch below
                // can read company.id and floor.id as set values.
                input.floor?.id == null -> {
                    sendAnalytics(ActionResultType.ERROR_INVALID_FORM)
                    completion?.invoke(ClarifyBuildingResult.InvalidFloor())
                }

                else -> {
                    sendAnalytics(ActionResultType.SUCCESS)
                    // Building is required to pass validation, but only the company and floor ids
                    // are carried forward.
                    completion?.invoke(ClarifyBuildingResult.Success(input.company.id, input.floor.id))
                }
            }
    }

}
