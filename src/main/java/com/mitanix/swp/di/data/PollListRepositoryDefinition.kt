/*
 * Koin-style definition that returns a new PollListRepository on every call, taking no
 * dependencies and no parameters.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_poll.data.repository.PollListRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PollListRepositoryDefinition :
    (Scope, ParametersHolder) -> PollListRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): PollListRepository =
        PollListRepository()
}
