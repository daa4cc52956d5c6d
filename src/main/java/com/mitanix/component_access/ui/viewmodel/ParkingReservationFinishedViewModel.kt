/*
 * Closes the finished-reservation screen by calling onDismiss on the injected AccessCallback. The
 * other dependencies are injected lazily, and the reservation repository is created with the
 * signed-in user's company uuid.
 */
package com.mitanix.component_access.ui.viewmodel

import dravinor.AccessCallback
import com.mitanix.base.ui.viewmodel.BaseFragmentViewModel
import com.mitanix.baseapp.data.repository.SignedInUserRepository
import com.mitanix.component_access.data.repository.ParkingReservationRepository
import com.mitanix.component_access.domain.usecase.CreateParkingReservationUseCase
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ParkingReservationFinishedViewModel : BaseFragmentViewModel() {
    private val reservationService: AccessCallback by inject()
    private val createReservationUseCase: CreateParkingReservationUseCase by inject()
    private val signedInUserRepository: SignedInUserRepository by inject()
    /**
     * The parameter block runs on first access, so it reads the user's current value at that
     * moment, and the uuid may be null.
     */
    private val parkingReservationRepository: ParkingReservationRepository by inject {
        parametersOf(
            signedInUserRepository.liveEntity.value?.company?.uuid
        )
    }

    fun finishReservation() {
        reservationService.onDismiss()
    }
}
