/*
 * Resolves a PollListDashboardRepository from Koin each time it is invoked. Scoped callers use
 * their own scope and others use the root scope, which needs the internal-API opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_poll.data.repository.PollListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPollListDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PollListDashboardRepository> {

    /**
     * No result is stored, so repeated calls go back to Koin each time.
     */
    override fun invoke(): PollListDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            PollListDashboardRepository::class,
            qualifier,
            parameters
        )

}
