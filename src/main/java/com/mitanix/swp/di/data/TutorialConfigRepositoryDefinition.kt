/*
 * Koin definition that ignores both its scope and parameters and constructs a new
 * TutorialConfigRepository whenever it is invoked.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_tutorial.data.repository.TutorialConfigRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TutorialConfigRepositoryDefinition : (Scope, ParametersHolder) -> TutorialConfigRepository by({ _, _ ->
  TutorialConfigRepository()
})
