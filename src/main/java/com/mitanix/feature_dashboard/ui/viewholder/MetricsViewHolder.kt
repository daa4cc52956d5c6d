/*
 * Shows one metric as a title, a value or status icon, and a subtitle, with the value, subtitle
 * and icon coloured by the metric's status. bind picks the text and visibility from the type and
 * value, then applyStatus chooses the colour and icon.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.mitanix.component_metrics.domain.entity.MetricsListItem
import com.mitanix.component_metrics.domain.entity.MetricsStatus
import com.mitanix.component_metrics.domain.entity.MetricsType
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import dashboard.Widget
import dashboard.WidgetContent
import org.jetbrains.anko.textColor
import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.id as ResourceIds
import ui.extensions.getContextColor
import ui.extensions.setVisibleOrGone

internal class MetricsViewHolder(item: View) : WidgetViewHolder<WidgetContent>(item) {
    private val titleView = item.findViewById<TextView>(ResourceIds.txtMetricsTitle)
    private val valueView = item.findViewById<TextView>(ResourceIds.txtMetricsValue)
    private val subtitleView = item.findViewById<TextView>(ResourceIds.txtMetricsSubtitle)
    private val iconView = item.findViewById<ImageView>(ResourceIds.imgMetricsIcon)

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit
    ) {
        // Requires non-empty data with a MetricsItem first; any other items are ignored.
        val item =
            (data.first() as WidgetContent.MetricsItem).value

        titleView.setText(item.title)
        // EMPTY shows a dash whatever the value holds.
        valueView.text = if (item.type != MetricsType.EMPTY)
            item.value
        else
            "-"
        subtitleView.setText(item.subtitle)
        // Visibility follows whether the value is blank, except for EMPTY, which always shows its
        // dash. A blank value hides the text and shows the status icon in its place.
        valueView.setVisibleOrGone(item.type == MetricsType.EMPTY || !item.value.isNullOrBlank())
        iconView.setVisibleOrGone(item.type != MetricsType.EMPTY && item.value.isNullOrBlank())

        applyStatus(item)
    }

    /**
     * NUMBER_ONLY and EMPTY are always neutral with no icon; other types map RED, ORANGE and GREEN
     * to their colour and icon, and anything else to neutral with no icon. Example: a blank value
     * with GREEN shows the green icon tinted green, while a blank value with NUMBER_ONLY shows an
     * icon view with no image.
     */
    private fun applyStatus(item: MetricsListItem) {
        val (colorRes, iconRes) =
            if (item.type in listOf(MetricsType.NUMBER_ONLY, MetricsType.EMPTY)) {
                ColorRes.statusNeutral to null
            } else {
                when {
                    item.status == MetricsStatus.RED -> ColorRes.statusRed to Icons.icMetricsRed
                    item.status == MetricsStatus.ORANGE -> ColorRes.statusOrange to Icons.icMetricsOrange
                    item.status == MetricsStatus.GREEN -> ColorRes.statusGreen to Icons.icMetricsGreen
                    else -> ColorRes.statusNeutral to null
                }
            }

        val color = itemView.context.getContextColor(colorRes)

        valueView.textColor = color
        subtitleView.textColor = color
        iconRes?.let {
            iconView.setImageResource(iconRes)
            iconView.imageTintList = ColorStateList.valueOf(color)
        } ?: run {
            iconView.setImageDrawable(null)
        }
    }
}
