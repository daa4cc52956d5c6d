/*
 * Resolves a SignedInUserRepository through Koin whenever it is called. It uses the caller's own
 * scope for a KoinScopeComponent and the root scope otherwise.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_dashboard.data.repository

import com.mitanix.baseapp.data.repository.SignedInUserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class InjectSignedInUserRepository(
    private val thisInject: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<SignedInUserRepository> {

    /**
     * The qualifier and parameters given at construction are passed unchanged to every lookup.
     */
    override fun invoke(): SignedInUserRepository =
        thisInject.let { if (it is KoinScopeComponent) it.scope else it.getKoin().scopeRegistry.rootScope }.get(
            SignedInUserRepository::class,
            qualifier,
            parameters
        )

}
