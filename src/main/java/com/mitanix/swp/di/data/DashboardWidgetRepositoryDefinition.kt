package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.DashboardWidgetRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardWidgetRepositoryDefinition :
    (Scope, ParametersHolder) -> DashboardWidgetRepository {

    /**
     * Expects a DashboardType at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DashboardWidgetRepository =
        DashboardWidgetRepository(params.elementAt<DashboardType>(0, DashboardType::class))
}
