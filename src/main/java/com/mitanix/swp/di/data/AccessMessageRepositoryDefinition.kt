/*
 * Koin-style definition that creates a new AccessMessageRepository each time it is invoked, using
 * neither the scope nor the call parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.AccessMessageRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccessMessageRepositoryDefinition :
    (Scope, ParametersHolder) -> AccessMessageRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): AccessMessageRepository =
        AccessMessageRepository()
}
