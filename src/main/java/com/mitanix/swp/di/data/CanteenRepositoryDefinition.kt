package com.mitanix.swp.di.data

import com.mitanix.feature_canteen.data.CanteenRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CanteenRepositoryDefinition :
    (Scope, ParametersHolder) -> CanteenRepository {

    /**
     * Expects a Long at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CanteenRepository =
        CanteenRepository(params.elementAt<Long>(0, Long::class))
}
