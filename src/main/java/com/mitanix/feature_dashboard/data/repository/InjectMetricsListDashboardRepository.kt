/*
 * Resolves a MetricsListDashboardRepository through Koin when invoked. It uses the
 * KoinScopeComponent's scope when available, else the root scope, which needs the internal-API
 * opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_metrics.data.repository.MetricsListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectMetricsListDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MetricsListDashboardRepository> {

    /**
     * The lookup key is the class together with the optional qualifier, and a null qualifier means
     * the default definition.
     */
    override fun invoke(): MetricsListDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            MetricsListDashboardRepository::class,
            qualifier,
            parameters
        )

}
