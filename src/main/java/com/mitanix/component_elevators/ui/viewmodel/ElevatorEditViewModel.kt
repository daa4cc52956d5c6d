/*
 * View model for the edit screen; it passes a saved floor straight to the repository's toggleFloor
 * without any checks of its own.
 */
package com.mitanix.component_elevators.ui.viewmodel

import com.mitanix.component_elevators.domain.entity.ElevatorFloor

class ElevatorEditViewModel : BaseElevatorViewModel() {
    fun saveFloor(elevatorFloor: ElevatorFloor) {
        repository.toggleFloor(elevatorFloor)
    }
}
