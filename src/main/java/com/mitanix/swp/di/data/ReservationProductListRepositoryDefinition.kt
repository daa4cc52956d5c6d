/*
 * Koin-style definition returning a new ReservationProductListRepository per invocation, with
 * nothing resolved from the scope and none of the supplied parameters read.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.ReservationProductListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReservationProductListRepositoryDefinition :
    (Scope, ParametersHolder) -> ReservationProductListRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): ReservationProductListRepository =
        ReservationProductListRepository()
}
