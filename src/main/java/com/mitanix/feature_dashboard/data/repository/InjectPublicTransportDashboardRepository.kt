/*
 * Supplies a PublicTransportDashboardRepository on demand. Each invocation picks the caller's
 * scope, or the root scope, and resolves the repository there with the optional qualifier and
 * parameters.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_transport.data.repository.PublicTransportDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectPublicTransportDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<PublicTransportDashboardRepository> {

    /**
     * Because the scope is read at call time, a scoped caller resolves from the scope it has at
     * that moment.
     */
    override fun invoke(): PublicTransportDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            PublicTransportDashboardRepository::class,
            qualifier,
            parameters
        )

}
