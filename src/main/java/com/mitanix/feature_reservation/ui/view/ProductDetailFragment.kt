/*
 * Shows a reservation product's detail screen: an image gallery, a date-time picker, a list of
 * bookable frames and a create/edit card that slides in and out. Observers registered in
 * onViewCreated route the view model's product, loading, selected-frame and adapter-frame live
 * data into handlers that switch these views. A skeleton placeholder over the frames list is built
 * lazily from the current view, shown while loading and hidden when loading ends or frames with a
 * start time arrive. When a day has no usable slots, a warning on the picker replaces the frames
 * list and the card is hidden.
 */
package com.mitanix.feature_reservation.ui.view

import reservation.adapters.ReservationFramesAdapter
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.formatLongDate
import com.mitanix.baseapp.domain.utils.setupRecyclerView
import com.mitanix.baseapp.domain.utils.slideIn
import com.mitanix.baseapp.domain.utils.slideOut
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_reservation.domain.entity.ReservationAssetType
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewmodel.ProductDetailViewModel
import databinding.ProductDetailBinding
import ui.extensions.setGone
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone
import org.joda.time.DateTime
import eu.dralania.swp.park125.R.layout as AdditionalInfoLayoutIds
import eu.dralania.swp.park125.R.string as AdditionalInfoStrings
import eu.dralania.swp.park125.R.color as ColorResources
import eu.dralania.swp.park125.R.id as EditReservationViewIds
import skeleton.SkeletonBuilder
import skeleton.SkeletonScreen

class ProductDetailFragment :
    BaseSwpDetailFragment<ProductDetailBinding, ProductDetailViewModel>(
        ProductDetailViewModel::class,
        AdditionalInfoLayoutIds.product_detail_screen
    ) {
    override val screenName = "Reservation_ItemDetail"

    /**
     * Built from the current view on each read. Each cast throws if a view is missing or
     * has another type.
     */
    override val pages: List<View>? get() = run {
        listOfNotNull(
            view?.findViewById<View>(EditReservationViewIds.title) as TextView,
            view?.findViewById<View>(EditReservationViewIds.subtitle) as TextView,
            binding.txtSubtitle,
            (view?.findViewById<View>(EditReservationViewIds.productImage) as ImageGalleryView)
                .findViewById<View>(EditReservationViewIds.gallery_image)
        )
    }

    /**
     * Adapter for the reservation frames.
     */
    private val reservationFramesAdapter by lazy {
        ReservationFramesAdapter().apply {
            // A click that delivers a null item is ignored, so the view model only ever receives a
            // real frame.
            itemClickCallback = { it?.let(viewModel::onFrameClicked) }
        }
    }

    /**
     * Layout that is shown before the data is loaded.
     */
    private var skeletonScreen: SkeletonScreen? = null
    private val skeletonView: SkeletonScreen get() = skeletonScreen ?: run {
        // The skeleton is bound to the current view's frames list and shown as soon as it is built.
        // So even a first access through hide() builds and shows it before hiding it.
        SkeletonBuilder.bind(binding.recyclerFrames)
            .adapter(reservationFramesAdapter)
            .load(AdditionalInfoLayoutIds.skeleton_product_detail)
            .color(ColorResources.skeletonColor)
            .show().also { skeletonScreen = it }
    }

    override fun onDestroyView() {
        // Clearing the cache makes the next view build a new skeleton bound to its own
        // recyclerFrames rather than the destroyed one.
        skeletonScreen = null
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is read here, before any view exists, and in edit mode both
        // shared-element transitions are removed, so the screen enters and returns without them.
        if (viewModel.isEditMode) {
            sharedElementEnterTransition = null
            sharedElementReturnTransition = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onFramesChanged later reads the adapter back from recyclerFrames with a safe cast, so if
        // that adapter is not a ReservationFramesAdapter the frame update is skipped.
        observeViewModel()

        /*
            Image gallery view listeners:
        */
        val imageGallery = this.view?.findViewById<View>(EditReservationViewIds.productImage) as ImageGalleryView

        // The clicked image is opened together with the product's full image list, which is null
        // while no product is loaded.
        imageGallery.onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(
                this,
                childFragmentManager,
                image,
                viewModel.reservationProduct.value?.images
            )
        }

        /*
            Recycler view setup:
        */
        binding.recyclerFrames.apply {
            setupRecyclerView()
            adapter = reservationFramesAdapter
        }
    }

    /**
     * Setup observers:
     */
    @SuppressLint("SetTextI18n")
    private fun observeViewModel() {
        // The picker shares the view model's selected interval and loading state; the cast throws
        // if loadingState is not a MutableLiveData.
        binding.datetimePicker.setDataSources(
            selectedDateDataSource = viewModel.selectedInterval,
            fetchingDataSource = viewModel.loadingState as androidx.lifecycle.MutableLiveData<Boolean>,
            isMultiDayAllowed = false,
            isTimeClickable = true
        )
        viewModel.reservationProduct.observe(viewLifecycleOwner, ::onProductChanged)
        viewModel.loadingState.observe(viewLifecycleOwner, ::onLoadingChanged)
        viewModel.selectedFrames.observe(viewLifecycleOwner, ::onSlotsChanged)
        viewModel.adapterFramesLiveData.observe(viewLifecycleOwner, ::onFramesChanged)
    }

    /**
     * Shows the frames or a warning depending on the loaded slots and the selected day.
     */
    private fun onSlotsChanged(slots: Set<*>?) {
        // Frames are shown when slots exist and either the selected start is not in the past or
        // the selected date has frames. With non-null slots the first two conditions cover every
        // case, provided getStartEndFromSelectedDateFrames returns the same result on each call,
        // so the last branch handles null slots only.
        if (slots != null && (viewModel.selectedInterval.value?.start?.isBeforeNow == false ||
                    viewModel.getStartEndFromSelectedDateFrames() != null)
        ) {
            // The flag can still be false here: a future day with no frames shows the list with an
            // empty warning and no card.
            updateAvailabilityUi(viewModel.getStartEndFromSelectedDateFrames() != null)
        } else if (slots != null && viewModel.getStartEndFromSelectedDateFrames() == null)
            showWarning(AdditionalInfoStrings.no_slots_warning, true)
        else {
            val today = DateTime.now()
            // Example: it is now 10:00 and maxReservationBefore is 14. A day 15 days ahead starts
            // at 00:00 after now plus 14 days, so it gets the too-early warning. A day 14 days
            // ahead starts before that instant, so it gets the day-unavailable warning. A missing
            // product or limit counts as 0 days.
            if (today.plusDays(viewModel.reservationProduct.value?.maxReservationBefore ?: 0)
                    .isBefore(viewModel.selectedInterval.value?.start?.withTimeAtStartOfDay())
            ) {
                showWarning(AdditionalInfoStrings.warning_too_early, false)
            } else {
                showWarning(AdditionalInfoStrings.warning_day_unavailable, true)
            }
        }
    }

    private fun onFramesChanged(frames: List<ReservationFramesAdapter.AdapterReservationFrame>?) {
        // The check passes only for a first frame with a start time; a null or empty list, or a
        // first frame without a start, shows the day-unavailable warning instead.
        if (frames?.firstOrNull()?.frame?.from?.isBeforeNow != null) {
            skeletonView.hide()
            (binding.recyclerFrames.adapter as? ReservationFramesAdapter)?.apply {
                setProduct(viewModel.reservationProduct.value)
                submitList(frames)
            }
        } else
            showWarning(AdditionalInfoStrings.warning_day_unavailable, true)
    }

    private fun showCreateEditCardDelayed() {
        // The check runs 300 ms later against the card's state at that time, so a card that is
        // already showing is not slid in a second time.
        binding.cardCreateEdit.postDelayed({
            binding.cardCreateEdit.apply {
                if (visibility == View.GONE) {
                    isEnabled = true
                    slideIn(this)
                }
            }
        }, 300)
    }

    /**
     * Update UI depending on whether slots are available.
     */
    private fun updateAvailabilityUi(slotsAvailable: Boolean) {
        // Passing a single space instead of null sets a warning with no visible text when the day
        // has no slots.
        binding.datetimePicker.setWarning(if (slotsAvailable) null else " ")
        binding.recyclerFrames.setVisible()
        binding.btnFindNextAvailableDay.setGone()
        if (slotsAvailable) {
            showCreateEditCardDelayed()
        } else {
            hideCreateEditCard()
        }
    }

    private fun showAssetCount(product: ReservationProduct) {
        if (product.type == ReservationAssetType.ASSET) {
            // The count goes into the fallback view only when no TextView exists under
            // assetCountText, and only for ASSET products. A null count shows as 0, and the cast
            // throws if the fallback view is missing.
            if (view?.findViewById<View>(EditReservationViewIds.assetCountText) !is TextView) {
                (view?.findViewById<View>(EditReservationViewIds.assetCountFallback) as TextView).apply {
                    text =
                        getString(AdditionalInfoStrings.reservation_asset_count, "${product.count ?: 0}")
                    setVisible()
                }
            }
        }
    }

    private fun hideCreateEditCard() {
        // Only a visible card is disabled and slid out, so a card that is GONE or INVISIBLE is
        // left as it is.
        if (binding.cardCreateEdit.visibility == View.VISIBLE) {
            binding.cardCreateEdit.isEnabled = false
            slideOut(binding.cardCreateEdit)
        }
    }

    /**
     * Shows the given warning on the [com.mitanix.baseapp.ui.view.view.DateTimePicker] when the current chosen day has no TimeFrames available.
     */
    private fun showWarning(warningRes: Int, isDayAvailableLayout: Boolean) {
        // On the day-available layout, the text holds the next available frame's start as a long
        // date, or no_date_warning if there is no such frame. Otherwise it holds the last
        // reservable day, which is now plus maxReservationBefore days (0 if unknown).
        binding.datetimePicker.setWarning(
            if (isDayAvailableLayout) {
                val nextAvailableFrame = viewModel.reservationProduct.value?.nextAvailableFrame
                nextAvailableFrame?.from?.let {
                    val nextDate = getString(warningRes, it.formatLongDate())
                    nextDate
                } ?: getString(AdditionalInfoStrings.no_date_warning)
            } else {
                getString(
                    warningRes,
                    DateTime.now()
                        .plusDays(viewModel.reservationProduct.value?.maxReservationBefore ?: 0)
                        .formatLongDate()
                )
            }
        )
        binding.recyclerFrames.setGone()
        // The button that jumps to the next available day appears only when the product has a next
        // available frame.
        binding.btnFindNextAvailableDay.setVisibleOrGone(viewModel.reservationProduct.value?.nextAvailableFrame != null)
        hideCreateEditCard()
    }

    private fun onProductChanged(product: ReservationProduct?) {
        // A null product or a null isBookable keeps the picker visible; only an explicit false
        // hides it.
        binding.datetimePicker.setVisibleOrGone(product?.isBookable ?: true)
        (view?.findViewById<View>(EditReservationViewIds.productImage) as ImageGalleryView).images = product?.images
        if (product != null)
            showAssetCount(product)
    }

    private fun onLoadingChanged(isLoading: Boolean?) {
        // A null loading state counts as not loading, so the skeleton is hidden.
        if (isLoading == true) {
            skeletonView.show()
        } else {
            skeletonView.hide()
        }
    }
}
