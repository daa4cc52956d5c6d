/*
 * Resolves a GuidesDashboardRepository from Koin each time it is called. A scoped caller resolves
 * from its own scope, and an unscoped one from the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_about.data.repository.GuidesDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectGuidesDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<GuidesDashboardRepository> {

    /**
     * The stored qualifier and parameters are forwarded to get on every call, and nothing is kept
     * between calls.
     */
    override fun invoke(): GuidesDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            GuidesDashboardRepository::class,
            qualifier,
            parameters
        )

}
