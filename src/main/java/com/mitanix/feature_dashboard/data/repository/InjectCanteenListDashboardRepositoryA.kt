/*
 * Resolves a CanteenListDashboardRepository through Koin each time it is invoked. Scoped callers
 * resolve from their own scope, and other callers use the root scope. Its code matches the B
 * variant line for line.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectCanteenListDashboardRepositoryA(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<CanteenListDashboardRepository> {

    /**
     * The scope is chosen again on every call. The qualifier and parameters given at construction
     * are passed through unchanged.
     */
    override fun invoke(): CanteenListDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            CanteenListDashboardRepository::class,
            qualifier,
            parameters
        )

}
