/*
 * Koin-style definition that creates a new CanteenListRepository on each call without reading the
 * scope or any supplied parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_canteen.data.repository.CanteenListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CanteenListRepositoryDefinition :
    (Scope, ParametersHolder) -> CanteenListRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): CanteenListRepository =
        CanteenListRepository()
}
