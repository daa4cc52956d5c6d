/*
 * Resolves a ParkingUserReservationListRepository through Koin on demand. It chooses the
 * KoinScopeComponent's scope when the caller has one, and falls back to the root scope of the
 * caller's Koin instance.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_access.data.repository.ParkingUserReservationListRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectParkingUserReservationListRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ParkingUserReservationListRepository> {

    /**
     * Each call repeats the scope choice and lookup, forwarding the stored qualifier and
     * parameters.
     */
    override fun invoke(): ParkingUserReservationListRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            ParkingUserReservationListRepository::class,
            qualifier,
            parameters
        )

}
