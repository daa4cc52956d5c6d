/*
 * Wraps a Koin lookup of GuidesRepository in a Function0. Each invoke picks the caller's scope or
 * the root scope and resolves the type there.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.component_about.data.repository.GuidesRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class InjectGuidesRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<GuidesRepository> {

    /**
     * A scoped caller sees the definitions visible in its own scope, which may differ from the
     * root scope's.
     */
    override fun invoke(): GuidesRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            GuidesRepository::class,
            qualifier,
            parameters
        )

}
