/*
 * Koin definition that ignores its scope and parameters and returns a new AppStateRepository on
 * every invocation.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.AppStateRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AppStateRepositoryDefinition : (Scope, ParametersHolder) -> AppStateRepository by ({ _, _ ->
  AppStateRepository()
})
