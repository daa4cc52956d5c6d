/*
 * Gathers the user's answers to a product's add-on questions, or a free-text additional info
 * entry, checks them and sends them to the create or the edit reservation use case. The state is
 * shared through the injected ReservationFormViewModel: its productFields, errorMessage, editInput
 * and createInput are read here, and the chosen input object is changed just before launch.
 * onAdditionalInfoChanged writes typed text back into that holder, and onSubmit later reads it. A
 * failed check posts a non-null value on events, and each text change posts null to clear it.
 * Results of either use case end in a session callback or an error message.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import android.os.Bundle
import android.text.Spanned

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.data.json.request.CreateEditReservationAddOnFieldJson
import com.mitanix.component_reservation.domain.entity.ReservationAddOnFieldType
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_reservation.data.ReservationFormViewModel

import org.koin.core.component.inject

import eu.dralania.swp.park125.R.string as AdditionalInfoStrings

import session.UserSession

import reservation.ReservationAddOnField

import reservation.mapper.ReservationJsonStringMapper

class AdditionalInfoViewModel(private val arguments: Bundle) : BaseSwpFragmentViewModel() {
    override val screenName = "ContentEvents"

    private val reservationRepository: ReservationFormViewModel by inject()
    /**
     * Lazy, so it is worked out once, on first access. It stays fixed even if editInput changes
     * afterwards.
     */
    private val isEditMode by lazy { reservationRepository.editInput.value != null }
    private val editInput: LiveData<EditReservationUseCase.Input?> = reservationRepository.editInput
    private val createInput: LiveData<CreateReservationUseCase.Input?> = reservationRepository.createInput
    val productDetail = reservationRepository.productDetail
    /**
     * onAdditionalInfoChanged writes to the same errorMessage LiveData, so this is where onSubmit
     * reads the typed text back.
     */
    val additionalInfoText: LiveData<String> = reservationRepository.errorMessage
    val reservationAddOns: LiveData<List<ReservationAddOnField>?> = reservationRepository.productFields

    /**
     * Emits null when the product or its additionalInfoQuestion is null. Otherwise it emits the
     * question converted by markdown.toMarkdown, and it recomputes on each productDetail change.
     */
    val productMarkdown = productDetail.map { product ->
        product?.additionalInfoQuestion?.let {
            markdown.toMarkdown(it)
        }
    }

    /**
     * Null clears a shown validation error. A fresh Any() signals one.
     */
    val events = SingleEventLiveData<Any>()

    private val createReservationUseCase: CreateReservationUseCase by inject()
    private val editReservationUseCase: EditReservationUseCase by inject()
    private val session: UserSession by inject()

    /**
     * Both use cases' loading streams are observed together, so a request in flight on either path
     * counts as loading.
     */
    init {
        observeLoading(
            createReservationUseCase.loading,
            editReservationUseCase.loading
        )
    }

    /**
     * Map the add-on form to the JSON structure needed for creating/editing reservation
     */
    private fun List<ReservationAddOnField>.toAddOnFieldJsons(): List<CreateEditReservationAddOnFieldJson> {
        // Keeps the input order, one JSON entry per field. TEXT_FIELD or TEXT_AREA with a null or
        // blank value sends "", TEXT always sends "", and every other type sends its raw value,
        // which may be null. For example, a TEXT_FIELD holding "  " becomes "".
        val addOnFieldJsons = mutableListOf<CreateEditReservationAddOnFieldJson>()
        forEach { addOn ->
            val addOnValue = if (addOn.type in listOf(
                    ReservationAddOnFieldType.TEXT_FIELD,
                    ReservationAddOnFieldType.TEXT_AREA
                ) && (addOn.value == null || addOn.value.toString().isBlank())
            ) {
                ""
            } else if (addOn.type == ReservationAddOnFieldType.TEXT) {
                ""
            } else {
                addOn.value
            }

            val addOnField = CreateEditReservationAddOnFieldJson(
                id = addOn.id,
                value = addOnValue,
                fields = if (addOn.type == ReservationAddOnFieldType.TOGGLE && addOn.value?.toString()?.toBooleanStrictOrNull() == true && addOn.fields != null) {
                    addOn.fields.toAddOnFieldJsons()
                } else {
                    null
                }
            )
            addOnFieldJsons.add(addOnField)
        }
        return addOnFieldJsons
    }

    /**
     * Flattens a single level: all top-level add-ons first, then each one's direct children,
     * whatever the toggle state. Grandchildren are left out. With no value it returns an empty
     * list. For example, [A(children B, C), D] gives [A, D, B, C].
     */
    fun collectAddOns(): List<ReservationAddOnField> {
        val addOns = mutableListOf<ReservationAddOnField>()
        reservationAddOns.value?.let { addOns.addAll(it) }

        reservationAddOns.value?.forEach { addOn ->
            addOn.fields?.let { addOns.addAll(it) }
        }

        return addOns
    }

    fun onAdditionalInfoChanged(
        additionalInfo: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // Set additional informations
        reservationRepository.errorMessage.postValue(additionalInfo.toString())

        // Reset any error
        events.postValue(null)
    }

    /**
     * Final step to create or edit the reservation.
     */
    fun onSubmit() {
        // If the item has add-on questions then submit them, otherwise submit the additional info
        if (!reservationAddOns.value.isNullOrEmpty()) {
            // Checks every collected add-on, including children of toggles that are off, and stops
            // at the first one whose required value is missing or out of range.
            val firstAddOnHasValidationError = collectAddOns().find { addOn ->
                addOn.isRequiredValueMissing() || addOn.isValueOutOfRange()
            }
            if (firstAddOnHasValidationError == null) {
                if (isEditMode) {
                    // If the shared input is null, nothing is submitted and no event is posted.
                    // The same holds for createInput below.
                    editInput.value?.let { input ->
                        input.fields = reservationAddOns.value?.toAddOnFieldJsons()
                        editReservation(input)
                    }
                } else {
                    createInput.value?.let { input ->
                        input.fields = reservationAddOns.value?.toAddOnFieldJsons()
                        createReservation(input)
                    }
                }
            } else {
                events.postValue(Any())
            }
        } else {
            // When the additional info is required, text that is null or blank posts the error
            // event instead of submitting.
            additionalInfoText.value.orEmpty().let { additionalInfo ->
                if (additionalInfo.isNotBlank() || productDetail.value?.isAdditionalInfoRequired != true) {
                    if (isEditMode) {
                        editInput.value?.let { input ->
                            input.additionalInfoText = additionalInfo
                            editReservation(input)
                        }
                    } else {
                        createInput.value?.let { input ->
                            input.additionalInfoText = additionalInfo
                            createReservation(input)
                        }
                    }
                } else {
                    events.postValue(Any())
                }
            }
        }
    }

    private fun createReservation(input: CreateReservationUseCase.Input) {
        // On Success, the reservation is serialized to a JSON string and handed to the session
        // together with the mode. An Error whose exception message is null shows nothing.
        createReservationUseCase.launch(input) { result ->
            when (result) {
                is CreateReservationUseCase.CreateReservationResult.Success -> {
                    session.onReservationCompleted(
                        ReservationJsonStringMapper.toJson(result.reservation),
                        isEditMode
                    )
                }
                is CreateReservationUseCase.CreateReservationResult.ConnectionFailed -> {
                    showError(AdditionalInfoStrings.connectionFailedMessage)
                }
                is CreateReservationUseCase.CreateReservationResult.FramesNotSelected -> {
                    showError(AdditionalInfoStrings.framesNotSelectedMessage)
                }
                is CreateReservationUseCase.CreateReservationResult.Error -> {
                    result.exception.message?.let { errorMessage ->
                        showErrorMessage(errorMessage)
                    }
                }
            }
        }
    }

    private fun editReservation(input: EditReservationUseCase.Input) {
        // Maps results in the same way as createReservation, using the edit use case's own result
        // classes.
        editReservationUseCase.launch(input) { result ->
            when (result) {
                is EditReservationUseCase.EditReservationResult.Success -> {
                    session.onReservationCompleted(
                        ReservationJsonStringMapper.toJson(result.reservation),
                        isEditMode
                    )
                }
                is EditReservationUseCase.EditReservationResult.ConnectionFailed -> {
                    showError(AdditionalInfoStrings.connectionFailedMessage)                }
                is EditReservationUseCase.EditReservationResult.FramesNotSelected -> {
                    showError(AdditionalInfoStrings.framesNotSelectedMessage)
                }
                is EditReservationUseCase.EditReservationResult.Error -> {
                    result.exception.message?.let { errorMessage ->
                        showErrorMessage(errorMessage)
                    }
                }
            }
        }
    }
}
