/*
 * Koin definition that ignores both scope and parameters and constructs a new
 * ParkingCompanySpotsRepository whenever it is invoked.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.ParkingCompanySpotsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParkingCompanySpotsRepositoryDefinition : (Scope, ParametersHolder) -> ParkingCompanySpotsRepository by({ _, _ ->
  ParkingCompanySpotsRepository()
})
