/*
 * Koin-style definition that constructs a fresh EventListDashboardRepository on each call,
 * ignoring the scope and whatever parameters the caller passes in.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_event.data.repository.EventListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EventListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> EventListDashboardRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): EventListDashboardRepository =
        EventListDashboardRepository()
}
