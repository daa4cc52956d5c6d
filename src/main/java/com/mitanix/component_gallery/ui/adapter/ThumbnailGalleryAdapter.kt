/*
 * Shows image thumbnails in a list that uses the diff callback below to work out changes. Each
 * card has an upload spinner, an optional delete icon and the image. The spinner shows for images
 * whose uri is in uploadingImageUri. The delete icon shows only when onDeleteItemClick was
 * supplied, and tapping the card passes the image to onItemClick. When selectedPosition is set,
 * the matching row fades in and the other rows are dimmed.
 */
package com.mitanix.component_gallery.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.utils.loadImage
import ui.extensions.setVisibleOrGone
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds

class ThumbnailGalleryAdapter(
    private val uploadingImageUri: List<String> = listOf(),
    private val onItemClick: (Image) -> Unit,
    private val onDeleteItemClick: ((Image) -> Unit)? = null
) : ClickableListAdapter<Image, ThumbnailGalleryAdapter.ThumbnailViewHolder>(ImageDiffCallback) {

    /**
     * Null means no selection; binding then leaves each row's alpha as it was.
     */
    private var selectedPosition: Int? = null

    class ThumbnailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view
        val imageView = view.findViewById<ImageView>(ViewIds.IMAGE)
        val progressBar = view.findViewById<ProgressBar>(ViewIds.PROGRESS_BAR)
        val cardView = view.findViewById<MaterialCardView>(ViewIds.CARD)
        val deleteIcon = view.findViewById<ImageView>(ViewIds.DELETE_ICON)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val galleryImage = getItem(position)

        // Set on every bind because view holders are reused, so a reused row mustn't keep a stale
        // spinner.
        holder.progressBar.setVisibleOrGone(uploadingImageUri.contains(galleryImage.uri))

        // Uses previewUrl first, then uri, then url.
        holder.imageView.loadImage(galleryImage.previewUrl?: galleryImage.uri?: galleryImage.url,
            viewWidth = 2f, viewHeight = 3.5555556f)

        holder.cardView.setOnClickListener {
            onItemClick.invoke(galleryImage)
        }

        // Both the visibility and the listener are reset on each bind for the same reason, since
        // holders are reused.
        holder.deleteIcon.setVisibleOrGone(onDeleteItemClick != null)
        holder.deleteIcon.setOnClickListener {
            onDeleteItemClick?.invoke(galleryImage)
        }

        // The selected row goes back to full alpha and animates from 0.3 to 1.0 over 300 ms; every
        // other row stays at 0.5.
        selectedPosition?.let {
            if (it == position) {
                holder.itemView.alpha = 1.0f
                val alphaAnimation = AlphaAnimation(0.3f, 1.0f).apply {
                    duration = 300
                }
                holder.itemView.startAnimation(alphaAnimation)
            } else {
                holder.itemView.alpha = 0.5f
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        return ThumbnailViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(LayoutIds.THUMBNAIL_SMALL, parent, false)
        )
    }

    /**
     * Two items count as the same entry when their ids match, so an image whose other fields
     * change is rebound in place rather than removed and re-added. Whether the contents match is
     * decided by Image's equals.
     */
    object ImageDiffCallback : DiffUtil.ItemCallback<Image>() {
        override fun areContentsTheSame(oldItem: Image, newItem: Image): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: Image, newItem: Image): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
