package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.GuideDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GuideDetailRepositoryDefinition :
    (Scope, ParametersHolder) -> GuideDetailRepository {

    /**
     * Expects a Long at parameter index 0. Resolving without them, or with other types, fails.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GuideDetailRepository =
        GuideDetailRepository(params.elementAt<Long>(0, Long::class))
}
