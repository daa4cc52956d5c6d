package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.BuildingInfoDetailRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuildingInfoDetailRepositoryDefinition :
    (Scope, ParametersHolder) -> BuildingInfoDetailRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): BuildingInfoDetailRepository =
        BuildingInfoDetailRepository()
}
