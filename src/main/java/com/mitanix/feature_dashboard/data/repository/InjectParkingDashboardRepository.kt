/*
 * Provides a ParkingDashboardRepository lazily by asking Koin on invocation. The caller's own
 * scope is used for a KoinScopeComponent, otherwise the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_access.data.repository.ParkingDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectParkingDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ParkingDashboardRepository> {

    /**
     * If no definition matches the class and qualifier in the chosen scope, Koin's get throws
     * instead of returning null.
     */
    override fun invoke(): ParkingDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            ParkingDashboardRepository::class,
            qualifier,
            parameters
        )

}
