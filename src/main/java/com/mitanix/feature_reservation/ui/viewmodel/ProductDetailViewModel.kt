/*
 * Drives a screen for booking consecutive time frames of one product. It handles creating a new
 * reservation and, when a positive reservation id is passed, editing an existing one. Product data
 * flows from the product repository into reservationProduct, which seeds selectedInterval; each
 * interval change on a new day moves the frames repository to that date and refetches. Fetched
 * frames pass through reservationFrames, which drops past frames, sorts them and presets
 * selectedFrames, and frames and selection together feed rebuildAdapterFrames, which publishes the
 * list the adapter shows. Clicks change selectedFrames, every change of which resets
 * selectedInterval, and submitReservation turns the selection into create or edit input, either
 * directly or through the form screen.
 */
package com.mitanix.feature_reservation.ui.viewmodel

import reservation.adapters.ReservationFramesAdapter
import reservation.adapters.ReservationFramesAdapter.AdapterReservationFrame
import android.os.Bundle
import android.text.Spanned
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.mitanix.base.device.extension.formatShortTime
import com.mitanix.base.device.extension.isSameDay
import com.mitanix.base.device.extension.isSameOffsetAsDevice
import com.mitanix.base.device.extension.toIsoDateTime
import com.mitanix.baseapp.ui.viewmodel.BaseSwpFragmentViewModel
import com.mitanix.component_reservation.domain.entity.ReservationFrame
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.component_reservation.domain.entity.ReservationStatusType
import com.mitanix.component_reservation.domain.usecase.CreateReservationUseCase
import com.mitanix.component_reservation.domain.usecase.EditReservationUseCase
import com.mitanix.feature_reservation.R
import com.mitanix.feature_reservation.data.ReservationFormViewModel
import com.mitanix.feature_reservation.data.ReservationFramesRepository
import com.mitanix.feature_reservation.data.ReservationProductRepository
import reservation.mapper.ReservationFrameJsonStringMapper
import reservation.mapper.ReservationFrameMapper
import reservation.mapper.ReservationJsonStringMapper
import com.mitanix.base.device.extension.toSpanned
import org.joda.time.DateTime
import org.joda.time.Duration
import org.joda.time.MutableInterval
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import session.UserSession
import com.mitanix.base.device.extension.unzipWith
import kotlin.math.max
import kotlin.math.min

class ProductDetailViewModel(
    val arguments: Bundle?
) : BaseSwpFragmentViewModel() {

    override val screenName: String? = "ContentEvents"

    /**
     * Missing arguments give 0.
     */
    private var productReservationItemId: Long = arguments?.getLong(ARG_PRODUCT_RESERVATION_ITEM_ID) ?: 0
    private val reservationId = arguments?.getLong(ARG_RESERVATION_ITEM_ID) ?: 0L
    /**
     * Edit mode applies only when a positive reservation id was passed; a missing key yields 0 and
     * therefore create mode.
     */
    val isEditMode = reservationId > 0
    private var selectedFrame: ReservationFrame? = null

    /**
     * Frames of the reservation being edited, decoded from a string array by two mappers in turn;
     * null when the arguments or the key are missing.
     */
    private val reservationFramesToEdit: List<ReservationFrame>? = arguments
        ?.getStringArray(ARG_RESERVATION_FRAMES_JSON)
        ?.map {
            ReservationFrameJsonStringMapper.convert(it)
        }?.map {
            ReservationFrameMapper.convert(it)
        }

    /**
     * Null means there are no future frames; an empty set means frames exist but none is selected.
     */
    val selectedFrames = MutableLiveData<Set<ReservationFrame>?>()

    // Selected date range
    val selectedInterval = MutableLiveData<MutableInterval>()

    init {
        // Each selection change recomputes the interval from the earliest start to the latest end;
        // when the helper returns null the interval keeps its last value.
        selectedFrames.observeForever {
            getStartEndFromSelectedDateFrames()?.apply {
                selectedInterval.value = MutableInterval(first, second)
            }
        }

        // Refetches frames only when the interval starts on a different day than the repository's
        // selected date, or when no date is set. Moving within day D keeps the current list, while
        // jumping to D+1 fetches D+1. The lambda reads reservationFramesRepository only when
        // selectedInterval emits, which happens after construction.
        selectedInterval.observeForever {
            with(reservationFramesRepository) {
                val date = selectedDate
                if (!(date != null && date.isSameDay(it.start))) {
                    selectedDate = it.start
                    autoFetch()
                }
            }
        }
    }

    private val createReservationUseCase: CreateReservationUseCase by inject()
    private val editReservationUseCase: EditReservationUseCase by inject()
    private val reservationRouter: UserSession by inject()

    /**
     * The product repository is also told whether the screen edits an existing reservation.
     */
    private val reservationProductRepository: ReservationProductRepository by inject {
        parametersOf(productReservationItemId, isEditMode)
    }

    private val reservationFramesRepository: ReservationFramesRepository by inject {
        parametersOf(productReservationItemId)
    }

    private val reservationStateStore: ReservationFormViewModel by inject()

    val loadingState = reservationFramesRepository.fetchingData

    val isTabletLayout = isSameOffsetAsDevice()

    /**
     * Expects itemData never to emit null. For bookable products in create mode, an unset interval
     * becomes a zero-length one at today's midnight; in edit mode it becomes midnight of the first
     * edited frame's start. Either way the interval observer then loads that day's frames.
     */
    val reservationProduct: LiveData<ReservationProduct> =
        reservationProductRepository.itemData.map {
            if (it!!.isBookable) {
                if (!isEditMode) {
                    selectedInterval.value ?: DateTime().withTimeAtStartOfDay().let {
                        selectedInterval.postValue(MutableInterval(it, it))
                    }
                } else {
                    reservationFramesToEdit?.apply {
                        if (isNotEmpty()) {
                            selectedInterval.postValue(
                                MutableInterval(first().from.withTimeAtStartOfDay(), first().from.withTimeAtStartOfDay())
                            )
                        }
                    }
                }
            }
            // Mirrors the product into the shared form store and clears any earlier error, so the
            // form screen sees the current product.
            reservationStateStore.productDetail.postValue(it)
            reservationStateStore.errorMessage.postValue(null)
            it
        }

    val description: LiveData<Spanned?> =
        reservationProductRepository.itemData.map {
            it?.annotation?.let {
                // A null product or annotation yields null instead of rendered text.
                markdown.toMarkdown(it)
            }
        }

    val companyName: LiveData<String?> =
        reservationProductRepository.itemData.map { it?.company?.name }

    /**
     * Uses all listed frames, past ones included. After sorting by start it joins the first
     * frame's start and the last frame's end as short times. For example, frames starting 09:00
     * through 16:30, the last ending 17:00, give 09:00 and 17:00 around a dash. An empty list
     * gives an empty string.
     */
    val dateRangeText: LiveData<String> = reservationFramesRepository.listData.map { list ->
        list.sortedWith(
            Comparator<ReservationFrame> { a, b ->
                compareValues(a.from, b.from)
            }
        ).let {
            if (it.isNotEmpty()) "${it.firstOrNull()?.from?.formatShortTime()} - ${
                it.lastOrNull()?.to?.formatShortTime()
            }"
            else ""
        }
    }

    val hasDescription: LiveData<Boolean> =
        reservationProductRepository.itemData.map { it?.annotation?.isNotEmpty() == true }

    /**
     * Keeps only frames whose end lies in the future, sorted by start, and presets the selection
     * for each new list before returning it in a fresh LiveData.
     */
    private val reservationFrames: LiveData<List<ReservationFrame>?> =
        reservationFramesRepository.listData.switchMap { list: List<ReservationFrame>? ->
            val filteredList = list?.filter { itDS: ReservationFrame ->
                itDS.to.isAfterNow
            }?.sortedWith(Comparator<ReservationFrame> { a, b -> compareValues(a.from, b.from) })

            val editFrameStartTime = reservationFramesToEdit?.firstOrNull()?.from
            val firstFrameToBook = filteredList?.firstOrNull()?.from

            // If the first remaining frame falls on the same day as the first edited frame, the
            // edited frames become the selection and Unit marks that a preset was made.
            val frameDateEqualsEdit = editFrameStartTime.unzipWith(firstFrameToBook) { editFrameDateTime, reservationFrameDateTime ->
                if (editFrameDateTime.isSameDay(reservationFrameDateTime)) {
                    selectedFrames.postValue(reservationFramesToEdit?.toHashSet())
                    Unit
                } else {
                    null
                }
            }
            // Otherwise the earliest FREE frame is preselected and remembered in selectedFrame so
            // the first click can replace it. With no FREE frame an empty set is posted, and with
            // no frames null.
            if (frameDateEqualsEdit == null) {
                if (filteredList != null && filteredList.isNotEmpty()) {
                    val preset = mutableSetOf<ReservationFrame>()

                    filteredList.find { frame -> frame.status == ReservationStatusType.FREE }?.let { freeFrame ->
                        selectedFrame = freeFrame
                        preset.add(freeFrame)
                    }
                    selectedFrames.postValue(preset)
                } else {
                    selectedFrames.postValue(null)
                }
            }
            // rebuildAdapterFrames reads the current values of both list and selection, so
            // whichever of them arrives second produces the matching adapter list.
            MutableLiveData<List<ReservationFrame>?>().also {
                it.postValue(filteredList)
            }
        }

    /**
     * Rebuilt whenever either the frame list or the selection changes.
     */
    val adapterFramesLiveData = MediatorLiveData<List<ReservationFramesAdapter.AdapterReservationFrame>?>()

    init {
        observeLoading(createReservationUseCase.loading, editReservationUseCase.loading)
        reservationStateStore.reset()

        adapterFramesLiveData.addSource(reservationFrames) { rebuildAdapterFrames() }
        adapterFramesLiveData.addSource(selectedFrames) { rebuildAdapterFrames() }
    }

    /**
     * Wraps each frame with a running minute total that is non-null only for selected frames and
     * marks the ends of selected runs. In edit mode it also frees the reservation's own frames and
     * its buffer frames. Publishes null when there are no frames.
     */
    private fun rebuildAdapterFrames() {
        val list: List<ReservationFramesAdapter.AdapterReservationFrame>?
        if (reservationFrames.value.isNullOrEmpty()) {
            list = null
        } else {
            val arrayList = mutableListOf<ReservationFramesAdapter.AdapterReservationFrame>()
            reservationFrames.value?.forEach { reservationFrame ->
                var minutes: Long = Duration(reservationFrame.from, reservationFrame.to).standardMinutes
                val selected = selectedFrames.value?.firstOrNull {
                    reservationFrame == it
                }

                // Selected frames carry the running total of the preceding selected frame
                selected?.let {
                    // Totals chain only across adjacent selected frames. Three selected 30-minute
                    // frames in a row get 30, 60 and 90, while an unselected frame between them,
                    // with null minutes, restarts the count.
                    if (arrayList.lastOrNull()?.minutes != null) {
                        minutes += arrayList.last().minutes!!
                    }
                }

                val adapterReservationFrame = AdapterReservationFrame(
                    reservationFrame,
                    if (selected != null) minutes else null
                )

                arrayList.add(adapterReservationFrame)
            }

            arrayList.forEachIndexed { index, adapterReservationFrame ->
                val adapterPrevious = arrayList.getOrNull(index - 1)
                val adapterNext = arrayList.getOrNull(index + 1)
                // True when either neighbour is missing or unselected. For a selected run at
                // indexes 2 to 4, items 2 and 4 are true and item 3 is false, and the first and
                // last items are always true. onFrameClicked only deselects items marked this way.
                adapterReservationFrame.firstOrLastItem =
                    (adapterPrevious?.minutes == null || adapterNext?.minutes == null)

                // Edit mode mutates the wrapped frames in place. Buffer frames are shown as FREE
                // and skip the next check. Frames of the reservation being edited become FREE, and
                // that reservation's entries, matched by start, are removed so the user can keep
                // or move those frames.
                if (isEditMode) {
                    if (listOf(
                            ReservationStatusType.SYSTEM_BUFFER_BEFORE,
                            ReservationStatusType.SYSTEM_BUFFER_AFTER
                        ).contains(adapterReservationFrame.frame.status)
                    ) {
                        adapterReservationFrame.frame.status = ReservationStatusType.FREE
                        return@forEachIndexed
                    }
                    if (reservationFramesToEdit?.find { it.from == adapterReservationFrame.frame.from } != null) {
                        adapterReservationFrame.frame.status = ReservationStatusType.FREE
                        adapterReservationFrame.frame.reservations?.removeIf { frame ->
                            reservationFramesToEdit.firstOrNull { itItem -> itItem.from == frame.from } != null
                        }
                    }
                }
            }
            // Frames are already sorted by start, so this keeps that order in a new list.
            list = arrayList.sortedWith(AdapterFrameStartComparator())
        }
        adapterFramesLiveData.postValue(list)
    }

    /**
     * Refetches the product on every resume, which reruns the product mappings above, and records
     * a detail view.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        reservationProductRepository.autoFetch()
        trackEvent(
            contentId = productReservationItemId.toString(),
            action = "DetailView",
            contentType = "reservation_item"
        )
    }

    /**
     * Sorts the selection by start and pairs the first frame's start with the last frame's end.
     * For example, selected frames 10:00–10:30 and 10:30–11:00 give 10:00 to 11:00. Returns null
     * when the selection is null.
     */
    fun getStartEndFromSelectedDateFrames(): Pair<DateTime, DateTime>? {
        return selectedFrames.value?.sortedWith(ReservationFrameStartComparator())?.let {
            it.firstOrNull().unzipWith(it.lastOrNull()) { firstItem, lastItem ->
                firstItem.from to lastItem.to
            }
        }
    }

    /**
     * apply returns its non-null receiver, so the error is shown only when no span exists.
     */
    fun submitReservation() {
        getStartEndFromSelectedDateFrames()?.apply {
            if (isEditMode) {
                EditReservationUseCase.Input(
                    first.toIsoDateTime(),
                    second.toIsoDateTime(),
                    productReservationItemId,
                    reservationId
                ).let { input ->
                    if (reservationProduct.value?.requiresForm == true || reservationProduct.value?.fields?.isNotEmpty() == true) {
                        reservationStateStore.editInput.postValue(input)
                        reservationRouter.openReservationForm(productReservationItemId)
                    } else {
                        editReservation(input)
                    }
                }
            } else {
                CreateReservationUseCase.Input(
                    first.toIsoDateTime(),
                    second.toIsoDateTime(),
                    productReservationItemId
                ).let { input ->
                    if (reservationProduct.value?.requiresForm == true || reservationProduct.value?.fields?.isNotEmpty() == true) {
                        reservationStateStore.createInput.postValue(input)
                        reservationRouter.openReservationForm(productReservationItemId)
                    } else {
                        createReservation(input)
                    }
                }
            }
        } ?: showError(R.string.global_error_empty_reservation_date)
    }

    /**
     * Does nothing while selectedFrames is null. Frames are matched by equality.
     */
    fun onFrameClicked(adapterReservationFrame: AdapterReservationFrame) {
        selectedFrames.value?.apply {
            val selectedFrame = find { it == adapterReservationFrame.frame }
            if (selectedFrame != null) {
                // A selected frame is removed only if it ends a run and is not the sole selected
                // frame. Other clicks on selected frames are ignored, so a click cannot empty the
                // selection.
                if (this.count() > 1 && adapterReservationFrame.firstOrLastItem == true) {
                    val mutableSet = this.toMutableSet()
                    mutableSet.remove(selectedFrame)
                    selectedFrames.postValue(mutableSet)
                }
                return
            }

            // Non-FREE frames can be selected only when they belong to the reservation being
            // edited.
            if (
                adapterReservationFrame.frame.status != ReservationStatusType.FREE &&
                reservationFramesToEdit?.firstOrNull { it == adapterReservationFrame.frame } == null
            ) return

            // When the only selected frame is the automatically preset one, a click replaces it
            // instead of extending from it. Clearing selectedFrame makes this happen at most once
            // per preset.
            if (count() == 1 && this@ProductDetailViewModel.selectedFrame == firstOrNull()) {
                this@ProductDetailViewModel.selectedFrame = null
                selectedFrames.postValue(setOf(adapterReservationFrame.frame))
                return
            }

            val mutableSet = this.toMutableSet()
            reservationFrames.value?.let {
                // The anchor is the set's first element in iteration order. The span runs
                // inclusively between the anchor and the clicked frame in either direction, so
                // indexes 5 and 2 take frames 2 to 5.
                val indexFirst = it.indexOfFirst { frame -> frame == this.first() }
                val indexSelected = it.indexOfFirst { frame -> frame == adapterReservationFrame.frame }

                val frames = it.subList(min(indexFirst, indexSelected), 1 + max(indexFirst, indexSelected))
                // If any frame in the span is neither FREE nor being edited, the selection
                // restarts with only the clicked frame; otherwise the whole span is added.
                val containsNoFree = frames.any { frame ->
                    frame.status != ReservationStatusType.FREE && reservationFramesToEdit?.firstOrNull { it == frame } == null
                }
                if (!containsNoFree) mutableSet.addAll(frames)
                else {
                    mutableSet.clear()
                    mutableSet.add(adapterReservationFrame.frame)
                }
            }
            // Posting triggers both the interval update and the adapter rebuild.
            selectedFrames.postValue(mutableSet)
        }
    }

    /**
     * Jumps to the product's current frame, which refetches when that frame lies on another day.
     * Returns null when the product or its current frame is missing, Unit otherwise.
     */
    fun selectCurrentFrame(): Unit? {
        return reservationProduct.value?.currentFrame?.let {
            selectedInterval.postValue(MutableInterval(it.from, it.to))
        }
    }

    /**
     * Maps each result to feedback. Missing frames and connection failures show fixed messages,
     * and errors show the exception message if it has one. Success opens the result screen with
     * the reservation as JSON.
     */
    private fun createReservation(input: CreateReservationUseCase.Input) {
        createReservationUseCase.launch(input) { result ->
            when (result) {
                is CreateReservationUseCase.CreateReservationResult.FramesNotSelected ->
                    R.string.global_error_empty_reservation_date.let(::showError)
                is CreateReservationUseCase.CreateReservationResult.Error ->
                    result.exception.message?.let(::showErrorMessage)
                is CreateReservationUseCase.CreateReservationResult.Success -> {
                    reservationRouter.showReservationResult(
                        ReservationJsonStringMapper.toJson(result.reservation),
                        isEditMode
                    )
                }
                is CreateReservationUseCase.CreateReservationResult.ConnectionFailed ->
                    R.string.base_error_timeout.let(::showError)
            }
        }
    }

    /**
     * Handles results the same way as createReservation, but for the edit use case.
     */
    private fun editReservation(input: EditReservationUseCase.Input) {
        editReservationUseCase.launch(input) { result ->
            when (result) {
                is EditReservationUseCase.EditReservationResult.FramesNotSelected ->
                    R.string.global_error_empty_reservation_date.let(::showError)
                is EditReservationUseCase.EditReservationResult.Error ->
                    result.exception.message?.let(::showErrorMessage)
                is EditReservationUseCase.EditReservationResult.Success -> {
                    reservationRouter.showReservationResult(
                        ReservationJsonStringMapper.toJson(result.reservation),
                        isEditMode
                    )
                }
                is EditReservationUseCase.EditReservationResult.ConnectionFailed ->
                    R.string.base_error_timeout.let(::showError)
            }
        }
    }

    /**
     * Bundle keys read by the property initializers above.
     */
    companion object {
        internal const val ARG_RESERVATION_ITEM_ID = "reservationId"
        internal const val ARG_PRODUCT_RESERVATION_ITEM_ID = "productReservationItemId"
        internal const val ARG_RESERVATION_FRAMES_JSON = "reservationFramesJson"
    }
}
