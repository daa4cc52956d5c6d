/*
 * A deferred provider for ForumActions: nothing is looked up when it is built, only when invoke
 * runs, and every call repeats the lookup.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.mitanix.feature_forum.ui.viewmodel

import app.forum.callback.ForumActions
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ForumActionsInject(
    private val thisInject: KoinComponent,
    private val qualifier : Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ForumActions> {
    override fun invoke(): ForumActions {
        val koinScope = if (thisInject is KoinScopeComponent) (thisInject as KoinScopeComponent).scope else thisInject.getKoin().scopeRegistry.rootScope
        // The given qualifier and parameters are forwarded unchanged to the lookup.
        return koinScope.get<ForumActions>(ForumActions::class, qualifier, parameters)
    }
}
