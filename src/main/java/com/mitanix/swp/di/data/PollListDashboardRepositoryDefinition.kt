/*
 * Koin-style definition producing a fresh PollListDashboardRepository per invocation, leaving both
 * the scope and any caller-supplied parameters unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PollListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> PollListDashboardRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): PollListDashboardRepository =
        PollListDashboardRepository()
}
