package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationProductRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReservationProductRepositoryDefinition :
    (Scope, ParametersHolder) -> ReservationProductRepository {

    /**
     * Expects the product id (Long) at index 0 and whether it is the user's own reservation (Boolean) at index 1.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationProductRepository =
        ReservationProductRepository(params.elementAt<Long>(0, Long::class), params.elementAt<Boolean>(1, Boolean::class))
}
