/*
 * Provides a WhatNowDashboardRepository lazily as a Function0. Invoking it chooses the caller's
 * Koin scope or the root scope and resolves the type by class.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_what_now.data.repository.WhatNowDashboardRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectWhatNowDashboardRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<WhatNowDashboardRepository> {

    /**
     * Every call performs a fresh lookup, and a missing definition surfaces as Koin's resolution
     * exception.
     */
    override fun invoke(): WhatNowDashboardRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            WhatNowDashboardRepository::class,
            qualifier,
            parameters
        )

}
