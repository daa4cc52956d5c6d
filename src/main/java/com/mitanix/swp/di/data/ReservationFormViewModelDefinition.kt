package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationFormViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReservationFormViewModelDefinition :
    (Scope, ParametersHolder) -> ReservationFormViewModel {

    /**
     * Returns a new form store on every call; the module registers it as a Single.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationFormViewModel =
        ReservationFormViewModel()
}
