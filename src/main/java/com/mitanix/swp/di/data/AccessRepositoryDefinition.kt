/*
 * Koin-style definition producing a fresh AccessRepository on every call; the scope and parameters
 * it receives are left unused.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.AccessRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccessRepositoryDefinition :
    (Scope, ParametersHolder) -> AccessRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): AccessRepository =
        AccessRepository()
}
