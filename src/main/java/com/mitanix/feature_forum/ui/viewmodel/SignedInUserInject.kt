/*
 * Invoking it returns the SignedInUserRepository bound in Koin, resolved at call time rather than
 * at construction.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_forum.ui.viewmodel

import com.mitanix.baseapp.data.repository.SignedInUserRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SignedInUserInject(
    private val thisInject: KoinComponent,
    private val qualifier : Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<SignedInUserRepository> {
    override fun invoke(): SignedInUserRepository {
        // A KoinScopeComponent supplies its own scope, which can hold scoped definitions, and
        // plain components use the root scope.
        val koinScope = if (thisInject is KoinScopeComponent) (thisInject as KoinScopeComponent).scope else thisInject.getKoin().scopeRegistry.rootScope
        return koinScope.get<SignedInUserRepository>(SignedInUserRepository::class, qualifier, parameters)
    }
}
