/*
 * Koin definition that ignores its scope and parameters and builds a new SignedInUserRepository
 * every time it is invoked.
 */
package com.mitanix.swp.di.data

import com.mitanix.baseapp.data.repository.SignedInUserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SignedInUserRepositoryDefinition : (Scope, ParametersHolder) -> SignedInUserRepository by ({ _, _ ->
  SignedInUserRepository()
})
