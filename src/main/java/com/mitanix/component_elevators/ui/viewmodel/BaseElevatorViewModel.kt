/*
 * Abstract base for the elevator view models: it resolves ElevatorRepository through Koin and
 * exposes the repository's own LiveData objects, so all subclasses read and write the same shared
 * floor data.
 */
package com.mitanix.component_elevators.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.component_elevators.data.repository.ElevatorRepository
import com.mitanix.component_elevators.domain.entity.ElevatorFloor
import org.koin.core.component.inject

abstract class BaseElevatorViewModel : BaseFragmentViewModel() {
    protected val repository: ElevatorRepository by inject()

    /**
     * Reading repository here triggers the lazy Koin lookup during construction, so
     * ElevatorRepository must be registered before any subclass is created.
     */
    val floorsA: LiveData<List<ElevatorFloor>> = repository.filteredFloors
    val floorsB: LiveData<List<ElevatorFloor>> = repository.featuredFloors
    val floorsC: LiveData<List<ElevatorFloor>> = repository.allFloors
    /**
     * Writes to selectedFloor go into the repository's holder and are seen by every view model.
     */
    val selectedFloor: MutableLiveData<ElevatorFloor> = repository.selectedFloor
}
