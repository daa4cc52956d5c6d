/*
 * Wires the two cards of an action widget to the adapter callbacks: the first card starts the
 * profile call, and the second opens feedback. Nothing from the content list is rendered.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import com.google.android.material.card.MaterialCardView
import com.mitanix.feature_dashboard.data.json.entity.WidgetTypeJson
import com.mitanix.feature_dashboard.ui.adapter.WidgetAdapter
import dashboard.Widget
import dashboard.WidgetContent
import eu.dralania.swp.park125.R.id as ResourceIds
import androidx.navigation.fragment.FragmentNavigator

internal class WidgetActionViewHolder(
    private val item: View,
    private val onActionClickListener: WidgetAdapter.WidgetCallbacks,
) : WidgetViewHolder<WidgetContent>(item) {
    private val firstCard = item.findViewById<MaterialCardView>(ResourceIds.firstActionCard)
    private val secondCard = item.findViewById<MaterialCardView>(ResourceIds.secondActionCard)
    /**
     * Empty navigator extras, built once per holder and passed unchanged on every first-card
     * click.
     */
    private val action = FragmentNavigator.Extras.Builder().build()

    override fun bind(
        widget: Widget,
        data: List<WidgetContent>,
        onHeaderClickListener: (WidgetTypeJson, Long?) -> Unit,
    ) {
        // The item's value is read but not displayed
        (data.firstOrNull() as WidgetContent.AboutAppItem?)?.value

        // The listeners are set again on each bind and replace any left from an earlier binding of
        // this recycled view.
        firstCard.setOnClickListener { onFirstCardClick(it) }
        secondCard.setOnClickListener { onSecondCardClick(it) }
    }

    private fun onFirstCardClick(it: View) {
        onActionClickListener.onProfileCallClick(action)
    }

    private fun onSecondCardClick(it: View) {
        onActionClickListener.onFeedbackClick()
    }
}
