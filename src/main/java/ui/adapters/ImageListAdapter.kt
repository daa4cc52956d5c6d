/*
 * Shows a list of images given as drawable resource ids. Each id gets one inflated tipImage row,
 * and binding sets that id on the row's image view.
 */
package ui.adapters

import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

class ImageListAdapter : ListAdapter<Int, ImageListAdapter.ImageViewHolder>(IntDiffCallback) {

    class ImageViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        private val imageView: ImageView = itemView.findViewById(IdResources.tipImageView)

        fun setImage(imageResource: Int) {
            imageView.setImageResource(imageResource)
        }
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.setImage(currentList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        return ImageViewHolder(LayoutInflater.from(parent.context).inflate(LayoutResources.tipImage, parent, false))
    }

    object IntDiffCallback : DiffUtil.ItemCallback<Int>() {
        /**
         * Items are compared by value alone, so replacing an id at a position counts as removing
         * the old row and inserting a new one, and equal ids are always treated as the same row.
         */
        override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean = oldItem == newItem
    }
}
