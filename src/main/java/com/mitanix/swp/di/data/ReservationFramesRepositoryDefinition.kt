/*
 * Koin factory function that builds a ReservationFramesRepository from a value supplied when the
 * repository is resolved.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationFramesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * elementAt reads by position and expected type, so the Long must come first.
 */
internal object ReservationFramesRepositoryDefinition :
    (Scope, ParametersHolder) -> ReservationFramesRepository {

    /**
     * Expects the product id (Long) at index 0.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationFramesRepository =
        ReservationFramesRepository(params.elementAt<Long>(0, Long::class))
}
