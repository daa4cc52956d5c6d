/*
 * The object itself is the Koin factory function for ParkingUserReservationListRepository, whose
 * constructor needs nothing from the scope or parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Shaped like Koin's Definition, so a module can use it directly.
 */
internal object ParkingUserReservationListRepositoryDefinition :
    (Scope, ParametersHolder) -> ParkingUserReservationListRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ParkingUserReservationListRepository =
        ParkingUserReservationListRepository()
}
