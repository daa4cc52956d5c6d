/*
 * Supplies a MyReservationListRepository on demand. Invoking it selects the caller's Koin scope,
 * or the root scope for a plain KoinComponent, and resolves the type there.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_reservation.data.repository.MyReservationListRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectMyReservationListRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<MyReservationListRepository> {

    /**
     * Each call runs the full lookup again, so no instance is held by this object.
     */
    override fun invoke(): MyReservationListRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            MyReservationListRepository::class,
            qualifier,
            parameters
        )

}
