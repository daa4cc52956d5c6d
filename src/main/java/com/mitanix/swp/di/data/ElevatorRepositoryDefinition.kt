/*
 * Koin-style definition creating an ElevatorRepository per invocation, with no dependencies taken
 * from the scope and no parameters read.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_elevators.data.repository.ElevatorRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ElevatorRepositoryDefinition :
    (Scope, ParametersHolder) -> ElevatorRepository {

    override fun invoke(scope: Scope, params: ParametersHolder): ElevatorRepository =
        ElevatorRepository()
}
