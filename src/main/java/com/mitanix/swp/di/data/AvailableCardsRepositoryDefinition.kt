/*
 * Koin definition that ignores both the scope and the parameters and constructs a fresh
 * AvailableCardsRepository whenever it is invoked.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.AvailableCardsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AvailableCardsRepositoryDefinition : (Scope, ParametersHolder) -> AvailableCardsRepository by({ _, _ ->
  AvailableCardsRepository()
})
