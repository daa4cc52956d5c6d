package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.PlacesRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlacesRepositoryDefinition :
    (Scope, ParametersHolder) -> PlacesRepository {

    /**
     * Ignores scope and parameters and returns a freshly constructed instance.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PlacesRepository =
        PlacesRepository()
}
