/*
 * Fills an about-the-building screen from three LiveData streams of BuildingInfoViewModel:
 * building gallery images, the architect photo and fact rows. Observers are bound in onViewCreated
 * to viewLifecycleOwner, so values reach the views only while a view exists. Tapping a gallery
 * image opens GalleryDialogFragment with the gallery list read from the view model at tap time.
 */
package com.mitanix.feature_about.ui.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.loadImage
import com.mitanix.baseapp.ui.view.fragment.BaseSwpDetailFragment
import com.mitanix.component_about.domain.entity.AboutArchitect
import com.mitanix.component_about.domain.entity.AboutFact
import com.mitanix.component_gallery.ui.view.GalleryDialogFragment
import com.mitanix.component_gallery.ui.view.ImageGalleryView
import com.mitanix.feature_about.ui.viewmodel.BuildingInfoViewModel
import eu.dralania.swp.park125.R.drawable as DrawableIds
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds
import aboutbinding.BuildingInfoBinding
import ui.extensions.getResourceUri

class BuildingInfoFragment :
    BaseSwpDetailFragment<BuildingInfoBinding, BuildingInfoViewModel>(
        BuildingInfoViewModel::class,
        LayoutIds.fragmentBuildingInfo
    ) {

    override val screenName = "About_Building"

    /**
     * Built on each access from the current views; null while the fragment has no view.
     */
    override val pages: List<View>?
        get() = if (view == null) null else listOfNotNull(
            architectTitleTextView,
            architectNameTextView,
            imageGalleryView.findViewById<View>(ViewIds.galleryImage)
        )

    /**
     * Reading any of these getters without a view casts null to a non-null type and throws, so
     * they may only be used between view creation and destruction.
     */
    private val architectNameTextView: TextView
        get() = view?.findViewById<View>(ViewIds.txtTitle) as TextView

    private val architectTitleTextView: TextView
        get() = view?.findViewById<View>(ViewIds.txtSubtitle) as TextView

    private val imageGalleryView: ImageGalleryView
        get() = view?.findViewById<View>(ViewIds.imageGallery) as ImageGalleryView

    /**
     * Inflates with attachToRoot false so the returned view is the row itself. It appends the row
     * after any rows already in containerFacts.
     */
    private fun addInfoItem(item: AboutFact) {
        val itemView = layoutInflater.inflate(LayoutIds.itemBuildingFact, binding.containerFacts, false)

        itemView.findViewById<TextView>(ViewIds.txtFactName).text = item.name
        itemView.findViewById<TextView>(ViewIds.txtFactValue).text = item.formattedValue
        itemView.findViewById<ImageView>(ViewIds.imgFactIcon).setImageResource(item.icon.iconResId)

        binding.containerFacts.addView(itemView)
    }

    /**
     * LiveData removes these observers when the view is destroyed and redelivers its latest value
     * after the next onViewCreated.
     */
    private fun setupObservers() {
        viewModel.gallery.observe(viewLifecycleOwner) { updateGalleryImages(it) }
        viewModel.aboutArchitect.observe(viewLifecycleOwner) { loadArchitectPhoto(it) }
        viewModel.buildingInNumbersItems.observe(viewLifecycleOwner) { addInfoItems(it) }
    }

    /**
     * Null or empty becomes one placeholder drawable image addressed by its resource URI, so null
     * gives [placeholder] and [a, b] stays [a, b].
     */
    private fun updateGalleryImages(images: List<Image>?) {
        imageGalleryView.images =
            if (images.isNullOrEmpty()) listOf(
                Image(
                    requireContext().getResourceUri(
                        DrawableIds.buildingPlaceholder
                    )
                )
            ) else images
    }

    private fun addInfoItems(items: List<AboutFact>?) {
        items?.forEach { addInfoItem(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()

        // The dialog gets the raw viewModel.gallery.value, which is null when the gallery is only
        // showing the placeholder.
        imageGalleryView.onImageClickListener = { image, _ ->
            GalleryDialogFragment.showGalleryDialog(
                fragment = this,
                fragmentManager = childFragmentManager,
                image = image,
                images = viewModel.gallery.value
            )
        }
    }

    /**
     * A null architect or image passes a null URL to loadImage. Only the top two corners are
     * rounded.
     */
    private fun loadArchitectPhoto(architect: AboutArchitect?) {
        binding.imgArchitectPhoto.loadImage(
            architect?.image?.url,
            cornerRadiusTopLeft = 4f,
            cornerRadiusTopRight = 4f
        ) {}
    }
}
