/*
 * Shows parking reservations in a list whose last row is a loading footer. The view type of each
 * position is a layout id, onCreateViewHolder inflates it into a reservation holder or a footer
 * holder, and ReservationViewHolder.bind fills a row with its type label, spot number and period.
 * Items are matched by uuid when a new list is submitted.
 */
package ui.adapters

import eu.dralania.swp.park125.R.id as IdResources
import eu.dralania.swp.park125.R.layout as LayoutResources
import eu.dralania.swp.park125.R.string as StringResources
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.base.device.extension.formatInterval
import com.mitanix.base.device.extension.formatLongDate
import com.mitanix.base.device.extension.formatShortTime
import com.mitanix.component_access.domain.entity.ParkingReservation
import com.mitanix.component_access.domain.entity.ParkingReservationType
import ui.extensions.setVisibleOrGone
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import org.joda.time.Interval

class ReservationListAdapter: FooterAdapter<ParkingReservation>(ParkingReservationDiffCallback) {

    /**
     * Only the spot number view is offered as a shared element id.
     */
    private var itemTypes: List<Int> = listOf(IdResources.spotNumberText)

    override val sharedElementIds: List<Int> get() = itemTypes

    // The last position holds the footer row
    override fun getItemViewType(position: Int): Int {
        // Example: with itemCount 3, position 2 is the footer and positions 0 and 1 are
        // reservations.
        return when (itemCount == position + 1) {
            true -> LayoutResources.loadingFooter
            else -> LayoutResources.reservationItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder<ParkingReservation> {
        return when (viewType) {
            LayoutResources.reservationItem -> ReservationViewHolder(parent.inflateView(viewType))
            LayoutResources.loadingFooter -> LoadingHolder(parent.inflateView(viewType))
            else -> throw Throwable("unknown viewType")
        }
    }

    class ReservationViewHolder(item: View): ItemHolder<ParkingReservation>(item) {

        private val labelText: TextView = itemView.findViewById(IdResources.reservationTypeLabel)
        private val plateText: TextView = itemView.findViewById(IdResources.spotNumberText)
        private val periodText: TextView = itemView.findViewById(IdResources.reservationPeriodText)

        override fun bind(data: ParkingReservation) {
            // stringRes is converted with toInt before it is used as a resource id; when it is
            // null, the label keeps whatever text an earlier binding gave it, and only the
            // visibility call that follows changes.
            data.reservationType.stringRes?.let { labelText.setText(it.toInt()) }
            setVisibleOrGone(labelText, data.reservationType.stringRes != null)
            // spotNumber fills the placeholder in spotNumberFormat.
            plateText.text = plateText.context.getString(StringResources.spotNumberFormat, data.spotNumber)
            // EMPLOYEE_LONG_TERM reservations never show their stored end: the row shows the start
            // alone (an Interval with a null end would end now).
            periodText.setText(
                if (data.reservationType != ParkingReservationType.EMPLOYEE_LONG_TERM) Interval(data.start, data.end).formatInterval()
                else "${data.start.formatLongDate()}, ${data.start.formatShortTime()}"
            )
        }
    }

    object ParkingReservationDiffCallback : DiffUtil.ItemCallback<ParkingReservation>() {

        override fun areItemsTheSame(oldItem: ParkingReservation, newItem: ParkingReservation): Boolean {
            // Identity is the reservation's uuid.
            return oldItem.uuid == newItem.uuid
        }

        override fun areContentsTheSame(oldItem: ParkingReservation, newItem: ParkingReservation): Boolean {
            // Returning false reports every matched reservation as changed, so each one is rebound
            // whenever a new list is submitted, even if none of its fields differ.
            return false
        }
    }
}
