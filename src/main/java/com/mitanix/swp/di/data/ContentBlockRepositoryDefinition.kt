package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.ContentBlockRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentBlockRepositoryDefinition :
    (Scope, ParametersHolder) -> ContentBlockRepository {

    /**
     * Expects a DashboardType at parameter index 0 and a Long at parameter index 1. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ContentBlockRepository =
        ContentBlockRepository(params.elementAt<DashboardType>(0, DashboardType::class), params.elementAt<Long>(1, Long::class))
}
