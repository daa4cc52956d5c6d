/*
 * Resolves a NeighboursCompaniesListRepository from Koin each time it is invoked. Scoped callers
 * use their own scope and others use the root scope, and any parameters are forwarded as given.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_neighbours.data.repository.NeighboursCompaniesListRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectNeighboursCompaniesListRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<NeighboursCompaniesListRepository> {

    /**
     * The parameters, if given, are evaluated by Koin during this get call rather than at
     * construction.
     */
    override fun invoke(): NeighboursCompaniesListRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            NeighboursCompaniesListRepository::class,
            qualifier,
            parameters
        )

}
