/*
 * Lists reservation time frames, each wrapped in AdapterReservationFrame, and binds every row
 * together with one product set through setProduct. Click handling and list diffing come from
 * ClickableListAdapter, and ReservationFrameDiffCallback decides row identity.
 */
package reservation.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.mitanix.base.ui.view.ClickableListAdapter
import com.mitanix.component_reservation.domain.entity.ReservationFrame
import com.mitanix.component_reservation.domain.entity.ReservationProduct
import com.mitanix.feature_reservation.ui.viewholder.ReservationFramesViewHolder
import eu.dralania.swp.park125.R.layout as AdditionalInfoLayoutIds

class ReservationFramesAdapter:
    ClickableListAdapter<ReservationFramesAdapter.AdapterReservationFrame, ReservationFramesViewHolder>(ReservationFrameDiffCallback) {

    private var selectedProduct: ReservationProduct? = null

    override fun onBindViewHolder(holder: ReservationFramesViewHolder, position: Int) {
        // The base class binding runs first, then the holder receives the frame and the current
        // product, which may be null.
        super.onBindViewHolder(holder, position)
        holder.bind(getItem(position), selectedProduct)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReservationFramesViewHolder {
        return ReservationFramesViewHolder(
            LayoutInflater.from(parent.context).inflate(AdditionalInfoLayoutIds.reservationFrameItem, parent, false)
        )
    }

    fun setProduct(product: ReservationProduct?) {
        // Only stores the product; rows already bound keep the previous one until they are bound
        // again.
        selectedProduct = product
    }

    object ReservationFrameDiffCallback : DiffUtil.ItemCallback<AdapterReservationFrame>() {

        override fun areItemsTheSame(oldItem: AdapterReservationFrame, newItem: AdapterReservationFrame): Boolean {
            // Frames are matched by their from value, so two frames with equal from values count
            // as one row.
            return oldItem.frame.from == newItem.frame.from
        }

        override fun areContentsTheSame(oldItem: AdapterReservationFrame, newItem: AdapterReservationFrame): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * As a data class, its equality covers frame, minutes and firstOrLastItem; firstOrLastItem is
     * a var, so changing it later changes what areContentsTheSame returns.
     */
    data class AdapterReservationFrame(
        val frame: ReservationFrame,
        val minutes: Long? = null,
        var firstOrLastItem: Boolean? = null,
    )
}
