/*
 * Koin definition that ignores both scope and parameters and constructs a new
 * ParkingDashboardRepository whenever it is invoked.
 */
package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.ParkingDashboardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParkingDashboardRepositoryDefinition : (Scope, ParametersHolder) -> ParkingDashboardRepository by({ _, _ ->
  ParkingDashboardRepository()
})
