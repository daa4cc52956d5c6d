/*
 * Lists documents in a widget by inflating one row per document into a container, which is rebuilt
 * on each bind. A row whose document has a file URL opens it through the shared document callback.
 * A row without a URL is made inert and loses its background.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.component_about.domain.entity.Document
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds

class DocumentWidgetViewHolder constructor(
    item: View,
    private val actionListener: WidgetAdapter.WidgetCallbacks,
) : WidgetViewHolder<WidgetContent>(item) {

    private val documentContainer: LinearLayout = itemView.findViewById(ResourceIds.container)

    private fun addDocumentItem(document: Document) {
        val documentItem = LayoutInflater.from(itemView.context).inflate(LayoutIds.documentItem, documentContainer, false)
        // This lookup runs inside the inflated row, so it finds the row's own container rather
        // than documentContainer, even though both use the same id.
        val container: ConstraintLayout = documentItem.findViewById(ResourceIds.container)
        val nameTextView: TextView = documentItem.findViewById(ResourceIds.nameText)
        val descriptionTextView: TextView = documentItem.findViewById(ResourceIds.detailText)

        nameTextView.text = document.name
        descriptionTextView.text = document.description

        val url = document.file?.url
        url?.let { container.setOnClickListener { view -> openDocument(it, view) } }
        // Clearing the background, together with clickable and focusable following url below,
        // keeps a row without a file from looking or acting tappable.
        if (url == null) {
            container.background = null
        }
        container.isClickable = url != null
        container.isFocusable = url != null
        documentContainer.addView(documentItem)
    }

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
        documentContainer.removeAllViews()
        // Every item must be a DocumentItem, or the cast throws; an empty list leaves no rows.
        data.forEach { addDocumentItem((it as WidgetContent.DocumentItem).value) }
    }

    private fun openDocument(documentUrl: String, view: View?) {
        actionListener.onDocumentClick(documentUrl)
    }
}
