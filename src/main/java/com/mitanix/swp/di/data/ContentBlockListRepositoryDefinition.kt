package com.mitanix.swp.di.data

import com.mitanix.feature_dashboard.data.repository.ContentBlockListRepository
import com.mitanix.baseapp.domain.entity.DashboardType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContentBlockListRepositoryDefinition :
    (Scope, ParametersHolder) -> ContentBlockListRepository {

    /**
     * Expects a DashboardType at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ContentBlockListRepository =
        ContentBlockListRepository(params.elementAt<DashboardType>(0, DashboardType::class))
}
