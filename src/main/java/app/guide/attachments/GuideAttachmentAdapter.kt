/*
 * Lists guide attachments by file name and makes each row a download target when its file has a
 * uri or url. onCreateViewHolder inflates the attachment row. onBindViewHolder sets the row's
 * clickability from itemClickCallback and passes the item to GuideAttachmentViewHolder.bind. bind
 * hides the action label and wires the inner container to onClickDownloadFile.
 * GuideAttachmentDiffCallback drives list updates.
 */
package app.guide.attachments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.component_about.domain.entity.GuideAttachment
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ViewIds
import ui.extensions.setGone

/**
 * onClickDownloadFile receives fileId.uri when present, otherwise fileId.url.
 */
class GuideAttachmentAdapter(
    val onClickDownloadFile: (uri: String) -> Unit,

    ) : ClickableListAdapter<GuideAttachment, GuideAttachmentAdapter.GuideAttachmentViewHolder>(
    GuideAttachmentDiffCallback
) {

    override fun onBindViewHolder(holder: GuideAttachmentViewHolder, position: Int) {
        holder.itemView.apply {
            // The outer row is clickable and focusable only while an itemClickCallback is set; the
            // inner container's download click is handled separately in bind.
            isClickable = itemClickCallback != null
            isFocusable = itemClickCallback != null
        }
        holder.bind(
            getItem(position),

            )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): GuideAttachmentViewHolder {
        return GuideAttachmentViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.attachmentItemView, parent, false)
        )
    }

    /**
     * Inner so that bind can call the adapter's onClickDownloadFile.
     */
    inner class GuideAttachmentViewHolder(
        view: View,
    ) : RecyclerView.ViewHolder(view) {
        private val container = itemView.findViewById<ConstraintLayout>(ViewIds.attachmentContainer)
        private val nameView = itemView.findViewById<TextView>(ViewIds.attachmentName)
        private val actionView = itemView.findViewById<TextView>(ViewIds.attachmentAction)

        @SuppressLint("SetTextI18n")
        fun bind(guideAttachment: GuideAttachment) {
            nameView.text = guideAttachment.fileName
            actionView.setGone()
            // Prefers uri over url; if fileId is null or both are null, no listener is set here.
            guideAttachment.fileId?.let { it.uri ?: it.url }?.let { uri ->
                container.setOnClickListener {
                    onClickDownloadFile(uri)
                }
            }
            // Repeats the uri-or-url choice; example: uri null with url set gives a clickable
            // container, and fileId null gives a non-clickable one.
            container.isClickable = guideAttachment.fileId?.let { it.uri ?: it.url } != null
            container.isFocusable = guideAttachment.fileId?.let { it.uri ?: it.url } != null
        }
    }

    /**
     * Items match by id; contents match by full equality.
     */
    object GuideAttachmentDiffCallback : DiffUtil.ItemCallback<GuideAttachment>() {
        override fun areItemsTheSame(
            oldItem: GuideAttachment, newItem: GuideAttachment
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: GuideAttachment, newItem: GuideAttachment
        ): Boolean {
            return oldItem == newItem
        }
    }
}
