/*
 * Detail screen for one Place held by RetailerDetailViewModel: a skeleton placeholder covers the
 * content until placeDetail emits a non-null place, and then the skeleton is hidden and the
 * gallery receives the place's images. Four contact cards (website, phone, email, Facebook) each
 * record a tracking action and then act on the matching field of whatever place placeDetail holds
 * at tap time. The skeleton, listener and pages lookups all need the inflated view and binding, so
 * they only work from onViewCreated onward.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_about.domain.entity.Place
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.viewmodel.RetailerDetailViewModel
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.color as SkeletonColors
import eu.dralania.swp.park125.R.id as ViewIds
import ee.FragmentRetailerDetailBinding
import util.dialPhone as callPhone
import utils.sendEmail as composeEmail
import skeleton.ViewSkeletonBuilder as SkeletonBuilder
import org.jetbrains.anko.browse

class RetailerDetailFragment :
    BaseSwpDetailFragment<FragmentRetailerDetailBinding, RetailerDetailViewModel>(
        RetailerDetailViewModel::class,
        LayoutIds.fragment_retailer_detail
    ) {
    /**
     * Lazy, so binding.layoutContent is bound and the placeholder is shown on the first read,
     * which happens in observeViewModel; that first read must come after the binding is set up.
     */
    private val skeletonView by lazy {
        SkeletonBuilder.bind(binding.layoutContent)
            .load(LayoutIds.view_skeleton_retailer_detail)
            .color(SkeletonColors.skeleton_color)
            .show()
    }

    // Views taking part in the shared element transition
    override val pages: List<View> get() = run {
        // Built on each read, so a read must come after the view exists: a null findViewById
        // result fails the TextView cast.
        listOfNotNull(
            view?.findViewById<View>(ViewIds.txtTitle) as TextView,
            view?.findViewById<View>(ViewIds.txtHeaderSubtitle) as TextView,
            binding.txtSubtitle,
            binding.txtAnnotation,
            (view?.findViewById<View>(ViewIds.galleryView) as ImageGalleryView)
                .findViewById<View>(ViewIds.imageGallery)
        )
    }
    override val screenName: String = "About_PlaceDetail"

    /**
     * Each card is found by id and cast as non-null, so these calls need the view to be present.
     * The gallery callback passes the tapped image and the current place's image list, which is
     * null if no place has arrived yet.
     */
    private fun setupListeners() {
        (view?.findViewById<View>(ViewIds.galleryView) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(
                this, childFragmentManager, image, viewModel.placeDetail.value?.images
            )
        }
        (view?.findViewById<View>(ViewIds.layoutBtnWebsite) as MaterialCardView).setOnClickListener {
            openWebsite(it)
        }
        (view?.findViewById<View>(ViewIds.layoutBtnPhone) as MaterialCardView).setOnClickListener {
            callRetailer(it)
        }
        (view?.findViewById<View>(ViewIds.layoutBtnEmail) as MaterialCardView).setOnClickListener {
            emailRetailer(it)
        }
        (view?.findViewById<View>(ViewIds.layoutBtnFacebook) as MaterialCardView).setOnClickListener {
            openFacebook(it)
        }
    }

    private fun openWebsite(view: View) {
        // The action is tracked even when the place or its URL is null, in which case nothing is
        // opened; the other three handlers behave the same way.
        viewModel.trackAction("OpenOnWeb")
        viewModel.placeDetail.value?.url?.let { requireContext().browse(ensureHttpScheme(it)) }
    }

    private fun callRetailer(view: View) {
        viewModel.trackAction("CallTap")
        viewModel.placeDetail.value?.phone?.let { requireContext().callPhone(it) }
    }

    private fun emailRetailer(view: View) {
        viewModel.trackAction("EmailTap")
        viewModel.placeDetail.value?.email?.let { requireContext().composeEmail(it) }
    }

    private fun openFacebook(view: View) {
        viewModel.trackAction("OpenOnFacebook")
        viewModel.placeDetail.value?.facebook?.let { requireContext().browse(ensureHttpScheme(it)) }
    }

    private fun observeViewModel() {
        skeletonView.show()
        // Observing with viewLifecycleOwner ties the observer to the view rather than the
        // fragment. Null emissions are skipped, so the skeleton stays visible until a place
        // arrives.
        viewModel.placeDetail.observe(viewLifecycleOwner) { place ->
            place?.let { showPlaceImages(it) }
        }
    }

    private fun showPlaceImages(place: Place) {
        // Runs on every non-null emission, so each later place replaces the gallery images again.
        skeletonView.hide()
        (view?.findViewById<View>(ViewIds.galleryView) as ImageGalleryView).images = place.images
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing first shows the skeleton before anything else. The listeners read
        // placeDetail.value at tap time, so they work whether or not the data has loaded.
        observeViewModel()
        setupListeners()
    }
}
