package com.mitanix.swp.di.data

import com.mitanix.component_access.data.repository.ParkingReservationRepository
import org.koin.core.definition.Definition

// The token is destructured from the injection parameters
internal val parkingReservationRepositoryFactory: Definition<ParkingReservationRepository> = { (token: String) ->
    ParkingReservationRepository(token)
}
