/*
 * Resolves a CanteenListDashboardRepository through Koin on each invocation, exactly like the A
 * variant. It looks in the caller's scope for a KoinScopeComponent and in the root scope
 * otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_canteen.data.repository.CanteenListDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectCanteenListDashboardRepositoryB(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<CanteenListDashboardRepository> {

    /**
     * The qualifier decides which definition answers when several are registered for this type. If
     * none matches, Koin's get raises its resolution error.
     */
    override fun invoke(): CanteenListDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            CanteenListDashboardRepository::class,
            qualifier,
            parameters
        )

}
