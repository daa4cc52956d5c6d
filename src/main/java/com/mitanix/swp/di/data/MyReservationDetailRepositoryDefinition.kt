/*
 * Koin-style definition that builds a MyReservationDetailRepository for one Long value passed by
 * the caller.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_reservation.data.repository.MyReservationDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MyReservationDetailRepositoryDefinition :
    (Scope, ParametersHolder) -> MyReservationDetailRepository {

    /**
     * The Long is taken from parameter index 0; resolving without it, or with another type there,
     * fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MyReservationDetailRepository =
        MyReservationDetailRepository(params.elementAt<Long>(0, Long::class))
}
