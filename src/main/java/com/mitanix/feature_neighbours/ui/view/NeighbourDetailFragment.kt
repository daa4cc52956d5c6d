/*
 * Shows one neighbour company's detail. It observes the view model's companyDetail and binds the
 * company name and a single gallery image whenever a non-null value arrives. Five action cards
 * each log a named action, then open the web page, dialer, email, Facebook or LinkedIn link from
 * the company value current at tap time. pages hands the base class the title, subtitle,
 * annotation and inner gallery image views. Observation and listeners are set up only after
 * super.onViewCreated, once the view exists.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourDetailViewModel
import databinding.NeighbourDetailBinding
import util.dialPhone
import utils.sendEmail
import org.jetbrains.anko.browse
import eu.dralania.swp.park125.R.layout as FragmentLayouts
import eu.dralania.swp.park125.R.id as ViewIds

class NeighbourDetailFragment : BaseSwpDetailFragment<NeighbourDetailBinding, NeighbourDetailViewModel>(
    classType = NeighbourDetailViewModel::class,
    layoutId = FragmentLayouts.fragmentNeighbourDetail
) {

    override val screenName = "Neighbours_NeighbourDetail"

    /**
     * Built from the current view on each read, so the view must exist by then. The non-null casts throw if the view
     * or any of these ids is missing.
     */
    override val pages get() = run {
        listOfNotNull<View>(
            view?.findViewById<TextView>(ViewIds.txtTitle) as TextView,
            binding.txtSubtitle,
            binding.txtAnnotation,
            (view?.findViewById<ImageGalleryView>(ViewIds.imageGallery) as ImageGalleryView)
                .findViewById<View>(ViewIds.galleryImage)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs first so the base class finishes its own view setup before this fragment looks up
        // views and observes the view model.
        super.onViewCreated(view, savedInstanceState)

        (this.view?.findViewById<View>(ViewIds.collapsingToolbar) as? CollapsingToolbarLayout)?.title = " "

        observeCompany()
        setupListeners()
    }

    private fun observeCompany() {
        // Bound to viewLifecycleOwner so the observer stops with the view; null values are ignored
        // and the previous binding stays on screen.
        viewModel.companyDetail.observe(viewLifecycleOwner) {
            it?.let { company -> bindCompany(company) }
        }
    }

    private fun setupListeners() {
        // Gallery
        (view?.findViewById<ImageGalleryView>(ViewIds.imageGallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(this, childFragmentManager, image, null)
        }

        // Action buttons
        (view?.findViewById<MaterialCardView>(ViewIds.cardWeb) as MaterialCardView).setOnClickListener { onWebClick(it) }
        (view?.findViewById<MaterialCardView>(ViewIds.cardCall) as MaterialCardView).setOnClickListener { onCallClick(it) }
        (view?.findViewById<MaterialCardView>(ViewIds.cardEmail) as MaterialCardView).setOnClickListener { onEmailClick(it) }
        (view?.findViewById<MaterialCardView>(ViewIds.cardFacebook) as MaterialCardView).setOnClickListener { onFacebookClick(it) }
        (view?.findViewById<MaterialCardView>(ViewIds.cardLinkedin) as MaterialCardView).setOnClickListener { onLinkedinClick(it) }
    }

    /**
     * The action is tracked even when the company or its url is null; in that case nothing opens.
     */
    private fun onWebClick(v: View) {
        viewModel.trackAction("OpenOnWeb")
        // Reads the value at tap time, so a tap before the first company arrives does nothing
        // beyond tracking.
        viewModel.companyDetail.value?.url?.let {
            requireContext().browse(url = ensureHttpScheme(it))
        }
    }

    private fun onCallClick(v: View) {
        viewModel.trackAction("CallTap")
        viewModel.companyDetail.value?.phone?.let {
            requireContext().dialPhone(it)
        }
    }

    private fun onEmailClick(v: View) {
        viewModel.trackAction("EmailTap")
        viewModel.companyDetail.value?.email?.let {
            requireContext().sendEmail(it)
        }
    }

    private fun onFacebookClick(v: View) {
        viewModel.trackAction("OpenOnFacebook")
        viewModel.companyDetail.value?.facebook?.let {
            requireContext().browse(url = ensureHttpScheme(it))
        }
    }

    private fun onLinkedinClick(v: View) {
        viewModel.trackAction("OpenOnLinkedin")
        viewModel.companyDetail.value?.linkedin?.let {
            requireContext().browse(url = ensureHttpScheme(it))
        }
    }

    private fun bindCompany(company: Company) {
        (view?.findViewById<TextView>(ViewIds.txtCompanyName) as TextView).text = company.name

        // A null image clears the gallery with null rather than an empty list; otherwise the
        // gallery gets exactly one image.
        val image = company.image
        (view?.findViewById<ImageGalleryView>(ViewIds.imageGallery) as ImageGalleryView).images =
            if (image == null) null else listOf(image)
    }
}
