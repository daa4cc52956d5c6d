package com.mitanix.swp.di.data

import com.mitanix.feature_reservation.data.ReservationFramesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReservationFramesRepositoryDefinition :
    (Scope, ParametersHolder) -> ReservationFramesRepository {

    /**
     * Expects a Long at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ReservationFramesRepository =
        ReservationFramesRepository(params.elementAt<Long>(0, Long::class))
}
