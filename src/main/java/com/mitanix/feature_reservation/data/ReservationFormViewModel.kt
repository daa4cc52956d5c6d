/*
 * Holds the state of a reservation form as LiveData: the input for editing or for creating a
 * reservation, the product being reserved and an error message.
 */
package com.mitanix.feature_reservation.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import org.koin.core.component.KoinComponent
import reservation.ReservationAddOnField

class ReservationFormViewModel : KoinComponent {

    val editInput: MutableLiveData<EditReservationUseCase.Input> = MutableLiveData()
    val createInput: MutableLiveData<CreateReservationUseCase.Input> = MutableLiveData()
    val productDetail: MutableLiveData<ReservationProduct> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()

    /**
     * Derived from productDetail, so it follows each product set there, and a null product gives
     * null fields.
     */
    val productFields: LiveData<List<ReservationAddOnField>?> =
        productDetail.map { product -> product?.fields }

    /**
     * Clears every holder with setValue, so it must run on the main thread, and observers of
     * productFields also receive null.
     */
    fun reset() {
        editInput.value = null
        createInput.value = null
        productDetail.value = null
        errorMessage.value = null
    }
}
