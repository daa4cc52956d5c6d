/*
 * Shows one content block with an image gallery, contact cards and an attachment list, all fed
 * from the ViewModel. onViewCreated registers LiveData observers that push photos into the gallery
 * and the block's attachments into the list adapter, then wires the click handlers. Each card
 * handler reads the block's current value at tap time, logs an action and hands the matching field
 * to an intent helper. A missing block or field makes the tap do nothing.
 */
package com.mitanix.feature_dashboard.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment.Companion.showGalleryDialog
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_dashboard.ui.adapter.AttachmentAdapter
import com.mitanix.feature_dashboard.ui.viewmodel.ContentBlockDetailViewModel
import utils.openUrl
import utils.sendEmail
import dashboard.ContentBlock
import dashboard.databinding.ContentBlockDetailBinding
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import org.jetbrains.anko.browse

class ContentBlockDetailFragment :
    BaseSwpDetailFragment<ContentBlockDetailBinding, ContentBlockDetailViewModel>(
        classType = ContentBlockDetailViewModel::class,
        layoutId = LayoutIds.contentBlockDetail
    ) {

    override val screenName: String = "ContentBlock"

    /**
     * Built on each read. The non-null casts throw if a read happens
     * before the view exists.
     */
    override val pages: List<View> get() = run {
        // The fourth page is the shared view found inside the gallery, not the gallery itself.
        listOf(
            view?.findViewById<View>(ResourceIds.firstSharedText) as TextView,
            view?.findViewById<View>(ResourceIds.secondSharedText) as TextView,
            view?.findViewById<View>(ResourceIds.thirdSharedText) as TextView,
            (view?.findViewById<View>(ResourceIds.imageGallery) as ImageGalleryView).findViewById<View>(
                ResourceIds.gallerySharedView
            )
        )
    }

    /**
     * Every lookup here is force-cast, so this must run only after the view exists, as
     * onViewCreated ensures. A gallery tap opens the dialog with whatever photo list the ViewModel
     * holds at that moment.
     */
    private fun setupListeners() {
        (view?.findViewById<View>(ResourceIds.imageGallery) as ImageGalleryView)
            .onImageClickListener = { image, _ ->
                showGalleryDialog(
                    fragment = this,
                    fragmentManager = childFragmentManager,
                    image = image,
                    images = viewModel.photos.value,
                )
            }
        (view?.findViewById<View>(ResourceIds.callCard) as MaterialCardView).setOnClickListener(::onCallClicked)
        (view?.findViewById<View>(ResourceIds.webCard) as MaterialCardView).setOnClickListener(::onOpenWebClicked)
        (view?.findViewById<View>(ResourceIds.emailCard) as MaterialCardView).setOnClickListener(::onSendEmailClicked)
        (view?.findViewById<View>(ResourceIds.facebookCard) as MaterialCardView).setOnClickListener(::onOpenFacebookClicked)
    }

    /**
     * The phone number goes to openUrl unchanged, while web, Facebook and attachment links pass
     * through ensureHttpScheme first.
     */
    private fun onCallClicked(view: View) {
        viewModel.contentBlock.value?.phoneNumber?.let {
            // The log entry is written only when a number exists, so tapping an empty card logs
            // nothing.
            viewModel.logAction("CallTap")
            requireContext().openUrl(it)
        }
    }

    private fun onOpenWebClicked(view: View) {
        viewModel.contentBlock.value?.website?.let {
            viewModel.logAction("OpenOnWeb")
            requireContext().browse(
                ensureHttpScheme(it)
            )
        }
    }

    private fun onSendEmailClicked(view: View) {
        viewModel.contentBlock.value?.email?.let {
            viewModel.logAction("SendEmail")
            requireContext().sendEmail(it)
        }
    }

    private fun onOpenFacebookClicked(view: View) {
        viewModel.contentBlock.value?.facebook?.let {
            viewModel.logAction("OpenOnFacebook")
            requireContext().browse(
                ensureHttpScheme(it)
            )
        }
    }

    private fun observeViewModel() {
        // Observers bound to viewLifecycleOwner stop when the view is destroyed. They first
        // deliver once the view is started, which is after onViewCreated has set the attachment
        // adapter.
        viewModel.photos.observe(viewLifecycleOwner, ::onImagesChanged)
        viewModel.contentBlock.observe(viewLifecycleOwner, ::onAttachmentChanged)
    }

    /**
     * A null list is passed to the gallery as is.
     */
    private fun onImagesChanged(images: List<Image>?) {
        (view?.findViewById<View>(ResourceIds.imageGallery) as ImageGalleryView).images = images
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupListeners()
        // Must be set before onAttachmentChanged runs, because that method casts the existing
        // adapter. Tapping an attachment opens its link in a browser.
        binding.attachmentList.adapter = AttachmentAdapter {
            requireContext().browse(ensureHttpScheme(it))
        }
    }

    /**
     * A null block or null attachment list submits null to the adapter.
     */
    private fun onAttachmentChanged(contentBlock: ContentBlock?) {
        (binding.attachmentList.adapter as AttachmentAdapter).submitList(contentBlock?.attachments)
    }
}
