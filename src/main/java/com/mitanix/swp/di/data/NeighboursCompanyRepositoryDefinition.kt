package com.mitanix.swp.di.data

import com.mitanix.feature_neighbours.data.NeighboursCompanyRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NeighboursCompanyRepositoryDefinition :
    (Scope, ParametersHolder) -> NeighboursCompanyRepository {

    /**
     * Expects a Long at parameter index 0 and a Long at parameter index 1. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NeighboursCompanyRepository =
        NeighboursCompanyRepository(params.elementAt<Long>(0, Long::class), params.elementAt<Long>(1, Long::class))
}
