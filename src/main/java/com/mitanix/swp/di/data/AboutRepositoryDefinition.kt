/*
 * Koin definition that ignores the scope and parameters and builds a new AboutRepository each time
 * it runs.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_about.data.repository.AboutRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AboutRepositoryDefinition : (Scope, ParametersHolder) -> AboutRepository by({ _, _ ->
    AboutRepository()
})
