/*
 * Koin-style definition that builds a CanteenListDashboardRepository from a Boolean the caller
 * supplies.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CanteenListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> CanteenListDashboardRepository {

    /**
     * The Boolean must be the first parameter passed when resolving; Koin fails the lookup if it
     * is absent or of another type.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CanteenListDashboardRepository =
        CanteenListDashboardRepository(params.elementAt<Boolean>(0, Boolean::class))
}
