/*
 * Shows one canteen's details by observing three view model streams (canteen detail, uploaded
 * photos, lunch menus) and binding each into the layout as it emits. onViewCreated first wires
 * every click listener and then registers the observers, all tied to the view's lifecycle. Lunch
 * menu expand taps re-render at once from the view model's current menus and selected id. The
 * address, phone and website cards read the current canteen value only when tapped, and do nothing
 * if that value or its field is null.
 */
package com.mitanix.feature_canteen.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_canteen.ui.viewmodel.CanteenDetailViewModel
import util.dialPhone
import eu.dralania.swp.park125.R
import org.jetbrains.anko.browse
import org.jetbrains.anko.find
import org.jetbrains.anko.support.v4.find
import org.jetbrains.anko.textColorResource
import ui.extensions.setVisibleOrGone
import pe.CanteenDetailBinding

class CanteenDetailFragment :
        BaseSwpDetailFragment<CanteenDetailBinding, CanteenDetailViewModel>(
                CanteenDetailViewModel::class,
                R.layout.canteen_detail
        ) {
    override val screenName = "Restaurants_RestaurantDetail"

    /**
     * Built on each read because the views and binding exist only after the view is created, so
     * it must be read after onViewCreated.
     */
    override val pages: List<View> get() = run {
        // The gallery entry is its inner content view rather than the gallery view itself.
        listOf(
                find<TextView>(R.id.canteenDetailName),
                binding.txtLocationName,
                find<ImageGalleryView>(R.id.canteenDetailImages).find<View>(R.id.imageGalleryContent),
                find<TextView>(R.id.canteenDetailText)
        )
    }

    /**
     * Passing selectedItemId keeps an expanded menu expanded across list updates; an empty list
     * hides the whole view.
     */
    private fun bindLunchMenus(menus: List<LunchMenu>) {

        binding.lunchMenuView.showLunchMenus(menus, viewModel.selectedItemId)

        binding.lunchMenuView setVisibleOrGone menus.isNotEmpty()
    }

    private fun bindOpeningHours(c: Canteen) {
        // The detail binds the listed canteen first, then the fetched one: rows of the last bind go.
        binding.canteenDetailOpeningLayout.removeAllViews()

        // Drops entries that have only one of the two times. An entry with from set and to null is
        // dropped; one with both, or with neither, stays and gets a row.
        val hours =
                c.openingHours?.filterNot {
                    (it.fromValue != null && it.toValue == null) || (it.fromValue == null && it.toValue != null)
                }

        // When openingHours is null, no rows are added and the section below is hidden.
        hours?.forEach { oh ->
            val view = layoutInflater.inflate(R.layout.item_canteen_occurrence, null)
            val daytext: TextView = view.findViewById(R.id.day)
            val hourtext: TextView = view.findViewById(R.id.hour)

            // Day
            oh.dayIndex?.let { daytext.setText(it) }

            // Times
            hourtext.text = oh.describe(view.context)

            // Highlight today's entry
            if (oh.isToday()) {
                // Only today's row is coloured, in both its day and its hour text.
                daytext.textColorResource = R.color.colorPrimary
                hourtext.textColorResource = R.color.colorPrimary
            }

            // Add view to layout
            binding.canteenDetailOpeningLayout.addView(view)
        }

        // Show opening hours module if any entry has both times
        binding.mainLayoutBusinessHours setVisibleOrGone (hours?.any { it.fromValue != null && it.toValue != null }
                ?: false)
    }

    /**
     * super runs first, then listeners are wired before the observers can deliver data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewModel()
    }

    private fun setupListeners() {
        // An add-photo tap opens the bottom sheet and registers a callback that captures that
        // lunch menu, so the picked item's string is filed under it. The redirect action is a
        // no-op on this screen.
        binding.lunchMenuView.setupLunchMenuList(
                onClickShowMoreListener = { menuId ->
                    viewModel.toggleSelectedItem(menuId)
                    binding.lunchMenuView.showLunchMenus(
                            viewModel.lunchMenus.value,
                            viewModel.selectedItemId
                    )
                },
                onClickPhotoListener = { lunchMenu, selectedImage ->
                    GalleryDialogFragment.showGalleryDialog(
                            this,
                            childFragmentManager,
                            selectedImage,
                            lunchMenu.images
                    )
                },
                onClickAddPhotoListener = { lunchMenu ->
                    galleryBottomSheet.show()
                    setPhotoCallback { viewModel.onPhotoAdded(lunchMenu, it.toString()) }
                },
                onClickRedirectToCanteenDetail = { }
        )

        // Opens the dialog at the tapped image over the canteen's current images, which are null
        // if no detail has loaded yet.
        find<ImageGalleryView>(R.id.canteenDetailImages).onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(
                    this,
                    childFragmentManager,
                    image,
                    viewModel.canteenDetail.value?.images
            )
        }

        // Each handler looks up its field at click time rather than at bind time.
        find<MaterialCardView>(R.id.canteenDetailAddress).setOnClickListener(::openMaps)
        find<MaterialCardView>(R.id.canteenDetailPhone).setOnClickListener(::dialPhone)
        find<MaterialCardView>(R.id.canteenDetailWebsite).setOnClickListener(::openWebsite)
    }

    private fun observeViewModel() {
        // Null emissions are skipped, so the last bound canteen stays on screen.
        viewModel.canteenDetail.observe(viewLifecycleOwner) { it?.let(::bindCanteen) }
        viewModel.uploadedPhotos.observe(viewLifecycleOwner) { bindUploadingImages(it) }
        viewModel.lunchMenus.observe(viewLifecycleOwner) { bindLunchMenus(it) }
    }

    private fun bindUploadingImages(map: Map<Long, List<String>>) {
        binding.lunchMenuView.uploadingImages = map
    }

    /**
     * Runs on every detail emission, and each step overwrites the previous bind.
     */
    private fun bindCanteen(canteen: Canteen) {
        find<ImageGalleryView>(R.id.canteenDetailImages).images = canteen.images

        bindOpeningHours(canteen)

        // Ordering/Reservation
        binding.lunchMenuView.updateActionButtons(
                canteen.linkOrders,
                canteen.linkTableReservation,
                canteen.phone
        )

        // Order or dial action text
        canteen.linkOrders.let { orders ->
            when {
                // An order link wins over a phone number. For example, a blank linkOrders with a
                // phone set gives the dial text; with neither, the flag is false.
                !orders.isNullOrBlank() -> Triple(R.string.canteen_btn_order, R.drawable.ic_add_to_shopping_cart_black_24dp, true)
                !canteen.phone.isNullOrBlank() -> Triple(R.string.canteen_btn_dial, R.drawable.ic_phone_black_24dp, true)
                else -> Triple(null, R.drawable.ic_phone_black_24dp, false)
            }
        }.also { (str, _, dial) ->
            val actionText = find<TextView>(R.id.canteenDetailActionText)
            // A false flag hides the text. In that case the resource is null, so the old text is
            // left untouched.
            actionText setVisibleOrGone dial
            str?.let { actionText.setText(it) }
        }
    }

    /**
     * Returns null when there is no loaded detail or no url; otherwise it returns the result of
     * browse.
     */
    private fun openWebsite(canteenDetailWebsite: View?): Boolean? {
        return viewModel.canteenDetail.value?.url?.let { requireContext().browse(it) }
    }

    private fun openMaps(canteenDetailAddress: View?): Boolean? {
        // The encoded location goes in the geo query with 0,0 coordinates, so a maps app searches
        // for it as text.
        return viewModel.canteenDetail.value?.location?.let { requireContext().browse("geo:0,0?q=" + android.net.Uri.encode(it)) }
    }

    private fun dialPhone(canteenDetailPhone: View?): Unit? {
        return viewModel.canteenDetail.value?.phone?.let { requireContext().dialPhone(it) }
    }
}
