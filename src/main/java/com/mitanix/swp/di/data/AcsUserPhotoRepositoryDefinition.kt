/*
 * Koin definition that ignores its scope and parameters and builds a new AcsUserPhotoRepository
 * each time it is invoked.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.AcsUserPhotoRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AcsUserPhotoRepositoryDefinition : (Scope, ParametersHolder) -> AcsUserPhotoRepository by({ _, _ ->
  AcsUserPhotoRepository()
})
