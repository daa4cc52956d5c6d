/*
 * Koin-style definition that constructs a fresh MetricsListDashboardRepository each time it is
 * invoked; the scope and parameters passed to it are ignored.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MetricsListDashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> MetricsListDashboardRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): MetricsListDashboardRepository =
        MetricsListDashboardRepository()
}
