/*
 * Shows one guide's cover image in a gallery and its attachments in a list, both refreshed from
 * GuideDetailViewModel.guide. onViewCreated registers the observer, then sets the gallery click
 * handler, then installs the attachment adapter. updateGuide casts rvDocuments.adapter to
 * GuideAttachmentAdapter, so that adapter must be in place before the first guide is delivered.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_about.domain.entity.Guide
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.viewmodel.GuideDetailViewModel
import app.guide.attachments.GuideAttachmentAdapter
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds
import aboutbinding.GuideDetailBinding
import ui.extensions.setVisibleOrGone
import org.jetbrains.anko.browse

class GuideDetailFragment :
    BaseSwpDetailFragment<GuideDetailBinding, GuideDetailViewModel>(
        GuideDetailViewModel::class,
        LayoutIds.fragmentGuideDetail
    ) {
    override val screenName = "About_GuideDetail"

    /**
     * There is no null-view guard here, so reading pages without a view throws from the casts in
     * the getters below.
     */
    override val pages: List<View>?
        get() = listOfNotNull(
            titleTextView,
            descriptionTextView,
            imageGalleryView.findViewById<View>(ViewIds.galleryImage)
        )

    private val titleTextView: TextView
        get() = view?.findViewById<View>(ViewIds.txtTitle) as TextView

    private val descriptionTextView: TextView
        get() = view?.findViewById<View>(ViewIds.txtSubtitle) as TextView

    private val imageGalleryView: ImageGalleryView
        get() = view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView

    private fun observeGuide() {
        viewModel.guide.observe(
            viewLifecycleOwner
        ) { guide -> updateGuide(guide) }
    }

    private fun updateGuide(guide: Guide?) {
        // A guide without a cover image sets the gallery images to null.
        imageGalleryView.images = guide?.coverImage?.let { listOf(it) }
        // Null attachments leave the header and list as they were. An empty list hides the header
        // and submits an empty list.
        guide?.attachments?.let { atachments ->
            binding.txtDocumentHeader.setVisibleOrGone(atachments.isNotEmpty())
            (binding.rvDocuments.adapter as GuideAttachmentAdapter)
                .submitList(atachments)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is registered before the adapter is set. LiveData delivers values only once
        // the view lifecycle reaches STARTED, which happens after onViewCreated returns.
        observeGuide()

        // Only the tapped image is passed, because images is null.
        imageGalleryView.onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(
                fragment = this,
                fragmentManager = childFragmentManager,
                image = image,
                images = null
            )
        }

        // Each attachment click logs an OpenDocument event, then hands the attachment to Anko's
        // browse to open it from the context.
        binding.rvDocuments.setAdapter(GuideAttachmentAdapter { attachment ->
            viewModel.trackEvent(action = "OpenDocument")

            requireContext().browse(attachment)
        })
    }
}
