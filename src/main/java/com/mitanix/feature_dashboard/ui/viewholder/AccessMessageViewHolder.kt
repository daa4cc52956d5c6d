/*
 * Shows a single access message as a card whose background colour and title icon follow the
 * message state, either error or warning. The first action, if there is one, drives both the
 * action button and a tap on the whole card. A close icon appears only when the message has a
 * close action.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.mitanix.component_access.data.repository.AccessMessageRepository
import com.mitanix.component_access.domain.entity.Message
import com.mitanix.component_access.domain.entity.MessageAction
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import org.jetbrains.anko.backgroundColorResource
import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.id as ResourceIds
import ui.extensions.setVisible
import ui.extensions.setVisibleOrGone

internal class AccessMessageViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val card = item as MaterialCardView
    private val layout = item.findViewById<FrameLayout>(ResourceIds.messageLayout)
    private val titleView = item.findViewById<TextView>(ResourceIds.txtMessageTitle)
    private val actionButton = item.findViewById<MaterialButton>(ResourceIds.btnMessageAction)
    private val imageView = item.findViewById<ImageView>(ResourceIds.imgMessageClose)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit) {
        // Requires non-empty data whose first item is a MessageItem; any other items are ignored.
        val message = (data.first() as WidgetContent.MessageItem).value

        // The button starts hidden and the button and card lose their listeners, so a message
        // without actions does not keep a recycled holder's handlers.
        actionButton.setVisibleOrGone(false)
        actionButton.setOnClickListener(null)
        card.setOnClickListener(null)
        message.actions?.firstOrNull()?.let { action ->
            actionButton.setText(action.actionMessageResId)
            // The same drawable goes into the start or the end slot, depending on iconGravity; any
            // other gravity leaves the button without an icon.
            action.iconDrawableRes?.let {
                val drawable = ContextCompat.getDrawable(actionButton.context, it)

                actionButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    drawable.takeIf { action.iconGravity == Gravity.START },
                    null,
                    drawable.takeIf { action.iconGravity == Gravity.END },
                    null
                )
            }
            actionButton.setVisible()
            actionButton.setOnClickListener { onActionClick(action, it) }
        }
        imageView.setVisibleOrGone(message.closeAction != null)
        // The listener is set even when the icon is gone; it invokes closeAction only if one
        // exists.
        imageView.setOnClickListener { onImageClick(message, it) }

        message.actions?.firstOrNull()?.let { safeAction ->
            card.setOnClickListener { onCardClick(safeAction, it) }
        }

        // Both when blocks cover the two states: ERROR maps to red and WARNING to orange, with
        // matching icons below.
        val stateAttr = when (message.state ) {
            AccessMessageRepository.ActionMessageState.ERROR ->
                ColorRes.statusRed
            AccessMessageRepository.ActionMessageState.WARNING -> ColorRes.statusOrange
        }

        layout.backgroundColorResource = stateAttr

        val drawableRes = when (message.state) {
            AccessMessageRepository.ActionMessageState.ERROR -> Icons.icMessageError
            AccessMessageRepository.ActionMessageState.WARNING -> Icons.icMessageWarning
        }

        val drawable = ContextCompat.getDrawable(titleView.context, drawableRes)

        // The title text is set only when a resource id is present, but the state icon is set
        // either way.
        message.messageResId?.let { titleView.setText(it) }

        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
    }

    private fun onActionClick(
        action: MessageAction,
        view: View
    ) {
        action.action.invoke()
    }

    private fun onImageClick(
        message: Message,
        view: View
    ) {
        message.closeAction?.invoke()
    }

    private fun onCardClick(action: MessageAction, view: View) {
        action.action.invoke()
    }
}
