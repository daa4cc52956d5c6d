/*
 * Shows the detail screen for one metrics item, backed by MetricsDetailViewModel. After the view
 * exists, onViewCreated subscribes the gallery to the view model's detail LiveData and wires click
 * handlers that read the latest detail at tap time. Taps open the gallery dialog or a browser on
 * the item's web or Google Play link. The pages list gives four layout views to the base class.
 */
package com.mitanix.feature_metrics.ui.view

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.mitanix.base.device.extension.ensureHttpScheme
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.component_metrics.domain.entity.MetricsDetailItem
import com.mitanix.feature_metrics.ui.viewmodel.MetricsDetailViewModel
import app.metrics.ui.MetricsDetailBindingBase
import org.jetbrains.anko.browse
import eu.dralania.swp.park125.R.id as Ids
import eu.dralania.swp.park125.R.layout as Layouts

class MetricsDetailFragment :
    BaseSwpDetailFragment<MetricsDetailBindingBase, MetricsDetailViewModel>(
        MetricsDetailViewModel::class,
        Layouts.fragmentMetricsDetail,
    ) {
    override val screenName: String = "Metrics"

    /**
     * Built on each read, so reads must come after the view exists; with no view the
     * casts throw.
     */
    private val sharedElementViewsLazy
        get() = lazy {
            listOfNotNull<View>(
                view?.findViewById<View>(Ids.titleText) as TextView,
                view?.findViewById<View>(Ids.infoText) as TextView,
                binding.descriptionText,
                (view?.findViewById<View>(Ids.imageGallery) as ImageGalleryView).findViewById<View>(Ids.galleryImage),
            )
        }

    /**
     * Title, info text, description and the gallery's inner image view, in that order.
     */
    override val pages: List<View>
        get() = sharedElementViewsLazy.value

    /**
     * The gallery tap passes the tapped image and the current detail's images, which are null
     * until the detail has loaded.
     */
    private fun setupListeners() {
        (view?.findViewById<View>(Ids.imageGallery) as ImageGalleryView).onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(
                this,
                childFragmentManager,
                image,
                viewModel.metricsDetail.value?.images,
            )
        }
        binding.actionButton.setOnClickListener(::openWebUrl)
        binding.galleryImage.setOnClickListener(::openGooglePlayUrl)
    }

    private fun openWebUrl(view: View) {
        // Logged before the null checks, so a tap is counted even when no link opens.
        viewModel.logAction("OpenOnWeb")
        // Does nothing if the detail has not loaded or has no url; otherwise the url goes through
        // ensureHttpScheme before the browser is asked to open it.
        viewModel.metricsDetail.value
            ?.url
            ?.let { ensureHttpScheme(it) }
            ?.let {
                requireContext().browse(it)
            }
    }

    private fun openGooglePlayUrl(view: View) {
        viewModel.logAction("OpenOnWeb")
        // Same path as openWebUrl, but reading googlePlayUrl.
        viewModel.metricsDetail.value
            ?.googlePlayUrl
            ?.let { ensureHttpScheme(it) }
            ?.let {
                requireContext().browse(it)
            }
    }

    private fun showImages(item: MetricsDetailItem?) {
        val galleryView = view?.findViewById<View>(Ids.imageGallery) as ImageGalleryView
        // A null item, as before the first load, sets the gallery's images to null.
        galleryView.images = item?.images
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        observeMetricsDetail()
        setupListeners()
    }

    private fun observeMetricsDetail() {
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed even if the
        // fragment lives on.
        viewModel.metricsDetail.observe(viewLifecycleOwner, Observer(::showImages))
    }
}
