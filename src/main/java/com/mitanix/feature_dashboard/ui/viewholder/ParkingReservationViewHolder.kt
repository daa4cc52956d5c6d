/*
 * Shows one parking reservation with an optional status label from its type, the reserved spot
 * number, and its time. Long-term employee reservations show only their start date and time. Other
 * reservation types show the full start–end interval.
 */
package com.mitanix.feature_dashboard.ui.viewholder

import android.view.View
import android.widget.TextView
import com.mitanix.base.device.extension.formatInterval
import com.mitanix.base.device.extension.formatLongDate
import com.mitanix.base.device.extension.formatShortTime
import com.mitanix.component_access.domain.entity.ParkingReservationType
import dashboard.Widget
import dashboard.WidgetContent
import ui.extensions.setVisibleOrGone
import org.joda.time.Interval
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.string as StringRes

class ParkingReservationViewHolder(
    item: View,
) : WidgetViewHolder<WidgetContent>(item) {

    private val statusView: TextView = itemView.findViewById(ResourceIds.status)
    private val vehicleView: TextView = itemView.findViewById(ResourceIds.title)
    private val periodView: TextView = itemView.findViewById(ResourceIds.description)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: HeaderClickListener) {
        // Only the first entry is read, and it must be a ParkingReservationItem, or first() or the
        // cast throws.
        val reservation = (data.first() as WidgetContent.ParkingReservationItem).value
        reservation.reservationType.stringRes?.let { statusView.setText(it) }
        // A type without a string resource hides the status view entirely, so stale text from a
        // recycled row never shows.
        statusView.setVisibleOrGone(reservation.reservationType.stringRes != null)
        vehicleView.text = vehicleView.context.getString(StringRes.parkingSpotNumber, reservation.spotNumber)
        periodView.text = if (reservation.reservationType == ParkingReservationType.EMPLOYEE_LONG_TERM) {
            "${reservation.start.formatLongDate()}, ${reservation.start.formatShortTime()}"
        } else {
            // Joda's Interval constructor throws IllegalArgumentException when end is before
            // start.
            Interval(reservation.start, reservation.end).formatInterval()
        }
    }
}
