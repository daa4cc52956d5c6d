/*
 * Resolves an EventListDashboardRepository from Koin on demand. The scope comes from the caller: a
 * KoinScopeComponent's own scope, else the root scope reached through the internal scopeRegistry.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_event.data.repository.EventListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectEventListDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<EventListDashboardRepository> {

    /**
     * Parameters stay a ParametersDefinition until this call, so Koin builds them only when
     * resolving.
     */
    override fun invoke(): EventListDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            EventListDashboardRepository::class,
            qualifier,
            parameters
        )

}
