/*
 * Resolves an AppStateRepository from Koin on each call. It uses the caller's scope if the caller
 * is a KoinScopeComponent, otherwise the root scope. The opt-in is needed for the internal
 * scopeRegistry access.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.baseapp.data.repository.AppStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectAppStateRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AppStateRepository> {

    /**
     * Nothing is cached, so every call repeats the lookup with the stored qualifier and
     * parameters.
     */
    override fun invoke(): AppStateRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            AppStateRepository::class,
            qualifier,
            parameters
        )

}
