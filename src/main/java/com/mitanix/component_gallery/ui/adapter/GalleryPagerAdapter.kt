/*
 * Shows a list of images as pages, inflating the small or large layout chosen once through Type.
 * Each bound page loads the first non-null of previewUrl, uri and url. Only page 0 reports load
 * completion to onFirstGalleryImageLoaded. A click passes the image at that position, plus
 * shared-element transition extras for the image view, to onItemClickCallback.
 */
package com.mitanix.component_gallery.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.loadImage
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.base.ui.view.ClickableListAdapter.Companion.collectTransitionNames
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds

/**
 * images may be null, which gives zero items. It is a public var, so its contents are read at bind
 * time and again at click time.
 */
internal class GalleryPagerAdapter(
    private val type: Type,
    var images: List<Image>? = null,
    val onItemClickCallback: ((Image, FragmentNavigator.Extras) -> Unit)? = null,
    val onFirstGalleryImageLoaded: (() -> Unit)? = null
) : RecyclerView.Adapter<GalleryPagerAdapter.GalleryPagerViewHolder>() {

    enum class Type {
        SMALL, LARGE
    }

    /**
     * Declared inner so it can reach the outer adapter's callbacks and images list.
     */
    inner class GalleryPagerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view
        private val imageView = view.findViewById<ImageView>(ViewIds.IMAGE)

        fun bind(image: Image, position: Int) {
            // Only the first page reports that its image has loaded
            val func: (() -> Unit)? = if (position == 0) {
                { this@GalleryPagerAdapter.onFirstGalleryImageLoaded?.invoke() }
            } else {
                // Later pages pass no callback, so their loads report nothing.
                null
            }
            imageView.loadImage(image.previewUrl ?: image.uri ?: image.url, onImageLoaded = func)
            // The listener captures position when the page is bound, but it looks up images on
            // click, so it gets whatever the list holds at that index at that moment.
            rootView.setOnClickListener { view ->
                ClickableListAdapter.setTransitionName(imageView, null, position)
                // The transition name is set from position before the extras are collected, so
                // they carry the name the destination matches.
                onItemClickCallback?.invoke(
                    images!![position],
                    listOf(ViewIds.IMAGE).collectTransitionNames(
                        imageView
                    )
                )
            }
        }
    }

    /**
     * viewType is ignored; only the type given to the constructor picks the layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryPagerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            when (type) {
                Type.SMALL -> LayoutIds.GALLERY_SMALL
                Type.LARGE -> LayoutIds.GALLERY_LARGE
            }, parent, false
        )
        return GalleryPagerViewHolder(view)
    }

    override fun onBindViewHolder(holder: GalleryPagerViewHolder, position: Int) {
        holder.bind(images!![position], position)
    }

    /**
     * Returns 0 when images is null, so onBindViewHolder's images!! is reached only while a list
     * is set.
     */
    override fun getItemCount() = images?.size ?: 0

}
