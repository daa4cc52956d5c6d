/*
 * Koin-style definition that creates a NeighboursLocationListRepository whenever invoked; it reads
 * nothing from the scope or from the parameters passed in by callers.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_neighbours.data.NeighboursLocationListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NeighboursLocationListRepositoryDefinition :
    (Scope, ParametersHolder) -> NeighboursLocationListRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): NeighboursLocationListRepository =
        NeighboursLocationListRepository()
}
