/*
 * Koin-style definition that returns a new BuildingReservationProductListRepository per
 * invocation; it needs nothing from the scope and reads no parameters, so callers may pass none.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.BuildingReservationProductListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildingReservationProductListRepositoryDefinition :
    (Scope, ParametersHolder) -> BuildingReservationProductListRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): BuildingReservationProductListRepository =
        BuildingReservationProductListRepository()
}
