/*
 * Shows free parking capacity for one parking item as a free count in a tinted badge plus a level
 * label. The free share of the total picks one of three colour and text pairs. The same colour
 * then tints both the label text and the badge.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitanix.base.domain.BuildingConfig
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.getContextColor
import eu.dralania.swp.park125.R.color as ColorRes
import eu.dralania.swp.park125.R.drawable as Icons
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

class OccupancyWidgetViewHolder(
    item: View,
) : WidgetViewHolder<WidgetContent>(item) {

    private val percentView: TextView = itemView.findViewById(ResourceIds.title)
    private val levelLabelView: TextView = itemView.findViewById(ResourceIds.description)
    private val valueView: TextView = itemView.findViewById(ResourceIds.value)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
        val occupancyItem = (data.first() as WidgetContent.ParkingItem).value
        val container: ConstraintLayout = itemView.findViewById(ResourceIds.container)

        // Clears any click listener left on this view by an earlier binding of the recycled
        // holder.
        container.setOnClickListener(null)

        // With total 200 and poolFree 40, the share is 40/200 = 0.2, times 100 = 20, which is the
        // low level. A null total or null poolFree gives 0, which reads as full. With total 0, a
        // positive poolFree divides to Infinity, which toInt turns into Int.MAX_VALUE (available),
        // while 0/0 is NaN, which becomes 0 (full).
        val freePercentage = occupancyItem.total?.toFloat()?.let { occupancyItem.poolFree?.toFloat()?.div(it) }?.times(100)?.toInt() ?: 0
        val (colorResId, stringResId) = when {
            freePercentage <= 0 -> ColorRes.occupancyFull to StringRes.occupancyFull
            freePercentage < 25 -> ColorRes.occupancyLow to StringRes.occupancyLow
            else -> ColorRes.occupancyAvailable to StringRes.occupancyAvailable
        }
        levelLabelView.setText(stringResId)
        val color = itemView.context.getContextColor(colorResId)
        levelLabelView.setTextColor(color)
        // The badge drawable follows the build's branding flag; only its tint changes with the
        // level.
        valueView.setBackgroundResource(if (BuildingConfig.isAlternativeBranding) Icons.occupancyBadgeAlternative else Icons.occupancyBadge)
        valueView.backgroundTintList = ColorStateList.valueOf(color)
        // A null poolFree leaves the badge text empty.
        valueView.text = occupancyItem.poolFree?.toString()
    }
}
