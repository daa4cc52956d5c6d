/*
 * Yields an ElevatorRepository when invoked. It picks the scope-component scope when there is one,
 * otherwise the root scope, and resolves the repository by its class there.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_elevators.data.repository.ElevatorRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectElevatorRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ElevatorRepository> {

    /**
     * Each call resolves again, with no stored result, so what comes back depends on how the type
     * is defined in Koin.
     */
    override fun invoke(): ElevatorRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            ElevatorRepository::class,
            qualifier,
            parameters
        )

}
