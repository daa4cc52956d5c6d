/*
 * Koin-style definition that returns a new GuidesDashboardRepository per invocation, taking
 * nothing from the scope and reading none of the call parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.GuidesDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuidesDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> GuidesDashboardRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): GuidesDashboardRepository =
        GuidesDashboardRepository()
}
