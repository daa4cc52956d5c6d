/*
 * Backs the screen for editing or deleting an existing reservation, reading the product item id,
 * reservation id and frames JSON from the fragment arguments. Frames are parsed once into sorted
 * domain objects. Product details come from a repository built for that item id and refetched on
 * every resume. Delete goes through a use case whose result becomes a session callback or a
 * message, while save hands the ids and the frames JSON to the session.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.domain.entity.ReservationFrame
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.usecase.DeleteReservationUseCase
import com.mitanix.feature_reservation.data.ReservationProductRepository
import reservation.mapper.ReservationFrameJsonStringMapper
import reservation.mapper.ReservationFrameMapper
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import session.UserSession
import com.mitanix.base.device.extension.toSpanned
import eu.dralania.swp.park125.R.string as AdditionalInfoStrings

class EditReservationViewModel(val arguments: Bundle?) : BaseSwpFragmentViewModel() {

    override val eventCategory: String? = null

    /**
     * A missing Bundle falls back to 0, and Bundle.getLong also returns 0 for an absent key, so 0
     * means no id was passed.
     */
    private val productReservationItemId = arguments?.getLong("productReservationItemId") ?: 0L
    private val reservationId = arguments?.getLong("reservationId") ?: 0L

    /**
     * Each JSON string passes through two mappers and the list is then sorted by start; the whole
     * value is null when the arguments or the key are missing.
     */
    val reservationFrames = arguments?.getStringArray("reservationFramesJson")
        ?.map { ReservationFrameJsonStringMapper.convert(it) }
        ?.map { ReservationFrameMapper.convert(it) }
        ?.sortedWith(ReservationFrameComparator())

    private val reservationEditor: UserSession by inject()
    private val deleteReservationUseCase: DeleteReservationUseCase by inject()
    private val reservationProductRepository: ReservationProductRepository by inject {
        parametersOf(productReservationItemId, true)
    }

    val reservationProductLiveData: MutableLiveData<ReservationProduct?> = reservationProductRepository.itemData
    /**
     * Each product emission becomes its annotation rendered as Spanned, or null when the product
     * or its annotation is null.
     */
    val productDescription: LiveData<Spanned?> = reservationProductRepository.itemData.map { product ->
        product?.annotation?.let { annotation -> markdown.toMarkdown(annotation) }
    }

    init {
        // Loading is shown while either the delete request or the product fetch is running.
        observeLoading(deleteReservationUseCase.loading, reservationProductRepository.fetchingData)
    }

    fun onDeleteReservationClicked() {
        deleteReservationUseCase.launch(DeleteReservationUseCase.Input(reservationId)) { result ->
            when (result) {
                is DeleteReservationUseCase.Result.Success -> {
                    reservationEditor.onReservationDeleted()
                }

                is DeleteReservationUseCase.Result.ConnectionFailed -> {
                    showMessage(AdditionalInfoStrings.NO_CONNECTION)
                }

                is DeleteReservationUseCase.Result.Error -> {
                    result.exception.message?.let { showErrorMessage(it) }
                }
            }
        }
        notifyStateChanged()
    }

    fun saveReservation() {
        // Passes the raw JSON array from the arguments, not the parsed and sorted
        // reservationFrames.
        reservationEditor.editReservation(productReservationItemId, reservationId, arguments?.getStringArray("reservationFramesJson"))
        notifyStateChanged()
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        reservationProductRepository.autoFetch()
        notifyStateChanged()
    }

    // Orders frames by their start, nulls first.
    class ReservationFrameComparator : Comparator<ReservationFrame> {
        override fun compare(o1: ReservationFrame, o2: ReservationFrame): Int {
            return compareValues(o1.from, o2.from)
        }
    }
}
