package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationFormViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReservationFormViewModelDefinition :
    (Scope, ParametersHolder) -> ReservationFormViewModel {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationFormViewModel =
        ReservationFormViewModel()
}
