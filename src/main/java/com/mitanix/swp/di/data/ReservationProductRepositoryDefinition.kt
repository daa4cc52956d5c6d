package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationProductRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReservationProductRepositoryDefinition :
    (Scope, ParametersHolder) -> ReservationProductRepository {

    /**
     * Expects a Long at parameter index 0 and a Boolean at parameter index 1. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationProductRepository =
        ReservationProductRepository(params.elementAt<Long>(0, Long::class), params.elementAt<Boolean>(1, Boolean::class))
}
