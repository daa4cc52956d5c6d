/*
 * Provides a BuildingReservationProductListRepository lazily, as a Function0. Invoking it chooses
 * a Koin scope and resolves that type there. A KoinScopeComponent supplies its own scope; any
 * other component falls back to the root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_reservation.data.repository.BuildingReservationProductListRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A null qualifier selects the unqualified definition, and null parameters pass nothing to it.
 */
internal class InjectBuildingReservationProductListRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<BuildingReservationProductListRepository> {

    override fun invoke(): BuildingReservationProductListRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            BuildingReservationProductListRepository::class,
            qualifier,
            parameters
        )

}
