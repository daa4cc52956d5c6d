package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.DashboardRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DashboardRepositoryDefinition :
    (Scope, ParametersHolder) -> DashboardRepository {

    /**
     * Expects a DashboardType at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): DashboardRepository =
        DashboardRepository(params.elementAt<DashboardType>(0, DashboardType::class))
}
