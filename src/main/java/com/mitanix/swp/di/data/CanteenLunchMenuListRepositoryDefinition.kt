package com.mitanix.swp.di.data

import com.mitanix.component_canteen.data.repository.CanteenLunchMenuListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CanteenLunchMenuListRepositoryDefinition :
    (Scope, ParametersHolder) -> CanteenLunchMenuListRepository {

    /**
     * Expects a Long at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CanteenLunchMenuListRepository =
        CanteenLunchMenuListRepository(params.elementAt<Long>(0, Long::class))
}
