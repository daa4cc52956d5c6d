/*
 * Shows a list of attachments, each row displaying the file name with the size view hidden. When
 * an attachment has a url, a click on the row's container passes that url to the
 * onClickDownloadFile callback given to the constructor. Rows are diffed by id, and by equals for
 * their contents, so changes go through the inherited list-adapter machinery rather than a full
 * reload.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.ClickableListAdapter
import dashboard.ContentBlockAttachment
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds
import ui.extensions.setGone

class AttachmentAdapter(val onClickDownloadFile : (fileUrl: String) -> Unit) : ClickableListAdapter<ContentBlockAttachment, AttachmentAdapter.AttachmentViewHolder>(AttachmentAdapter.AttachmentDiffCallback) {

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        with(holder.itemView) {
            // The whole row takes clicks and focus only when the inherited clickListener is set;
            // download clicks are handled separately on the inner container.
            val clickableState = clickListener != null
            isClickable = clickableState
            isFocusable = clickableState
        }
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.attachmentItemView, parent, false)

        return AttachmentViewHolder(view)
    }

    inner class AttachmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val container: ConstraintLayout = itemView.findViewById(ViewIds.attachmentContainer)
        private val titleView: TextView = itemView.findViewById(ViewIds.attachmentTitle)
        private val sizeView: TextView = itemView.findViewById(ViewIds.attachmentSize)

        @SuppressLint("SetTextI18n")
        fun bind(contentBlockAttachment: ContentBlockAttachment) {
            titleView.text = contentBlockAttachment.fileName
            // The size is never shown, whatever the attachment holds.
            sizeView.setGone()

            // Only attachments with a url get a listener, and the url is captured once here, so a
            // click always downloads the url bound at that time.
            contentBlockAttachment.url?.let { documentUrl ->
                container.setOnClickListener {
                    onItemClicked(documentUrl, it)
                }
            }

            // This must run after setOnClickListener, which turns clickability on; resetting it
            // here leaves rows without a url neither clickable nor focusable.
            container.apply {
                isClickable = contentBlockAttachment.url != null
                isFocusable = contentBlockAttachment.url != null
            }
        }

        private fun onItemClicked(documentUrl: String, view: View) {
            onClickDownloadFile.invoke(documentUrl)
        }
    }

    /**
     * Items match when their ids are equal, and a matched item is rebound only when equals reports
     * a change.
     */
    object AttachmentDiffCallback : DiffUtil.ItemCallback<ContentBlockAttachment>() {
        override fun areItemsTheSame(oldItem: ContentBlockAttachment, newItem: ContentBlockAttachment) : Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ContentBlockAttachment, newItem: ContentBlockAttachment) : Boolean {
            return oldItem == newItem
        }
    }
}
