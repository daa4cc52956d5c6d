package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyReservationListRepositoryDefinition :
    (Scope, ParametersHolder) -> MyReservationListRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MyReservationListRepository =
        MyReservationListRepository()
}
