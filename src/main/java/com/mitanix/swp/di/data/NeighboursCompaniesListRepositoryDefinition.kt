package com.mitanix.swp.di.data

import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NeighboursCompaniesListRepositoryDefinition :
    (Scope, ParametersHolder) -> NeighboursCompaniesListRepository {

    /**
     * Expects a Long at parameter index 0 and a Boolean at parameter index 1. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): NeighboursCompaniesListRepository =
        NeighboursCompaniesListRepository(params.elementAt<Long>(0, Long::class), params.elementAt<Boolean>(1, Boolean::class))
}
