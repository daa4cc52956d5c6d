/*
 * Koin definition that constructs an ElevatorPreCallRepository with no arguments and no resolved
 * dependencies.
 */
package com.mitanix.swp.di.data

import com.mitanix.feature_profile.data.repository.ElevatorPreCallRepository
import org.koin.core.definition.Definition

internal val elevatorPreCallRepositoryFactory: Definition<ElevatorPreCallRepository> = {
    ElevatorPreCallRepository()
}
