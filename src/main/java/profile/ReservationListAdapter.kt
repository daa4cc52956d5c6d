/*
 * Builds a sectioned list of reservations. submitList splits them by whether from is today, sorts
 * today's group first and each group by from, and wraps each reservation in a ReservationRow. When
 * both groups are non-empty it puts a header with the group's count and label before each group.
 * getItemViewType picks a layout id per position, onCreateViewHolder inflates it into the matching
 * holder, and bind casts the item back to the type that layout expects.
 */
package profile

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.device.extension.formatLongDateTime
import com.mitanix.base.device.extension.isToday
import com.mitanix.baseapp.domain.utils.load
import profile.ReservationListAdapter.ReservationAdapterItem
import profile.ReservationListAdapter.ReservationAdapterItem.ReservationHeaderItem
import profile.ReservationListAdapter.ReservationAdapterItem.ReservationRow
import profile.ReservationListAdapter.ReservationDiffCallback
import eu.dralania.swp.park125.R.string as ErrorMessage
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.layout as ViewTypes
import reservation.Reservation

class ReservationListAdapter : FooterAdapter<ReservationAdapterItem>(diffCallback = ReservationDiffCallback) {
    /**
     * ReservationViewHolder binds every view listed here, and sharedElementIds returns this list.
     */
    private var viewIds: List<Int> = listOf(ResourceIds.itemName,ResourceIds.itemLocation,ResourceIds.itemDate,ResourceIds.itemImage)


    /**
     * A header's Pair holds its count first and its label second.
     */
    sealed class ReservationAdapterItem{
        class ReservationRow(val entity: Reservation) : ReservationAdapterItem()
        class ReservationHeaderItem(val header: Pair<Long, String>) : ReservationAdapterItem()
    }
    object ReservationDiffCallback : DiffUtil.ItemCallback<ReservationAdapterItem>() {
        override fun areItemsTheSame(
            oldItem: ReservationAdapterItem,
            newItem: ReservationAdapterItem
        ): Boolean {
            // Headers match by count and rows by id. A header paired with a row is never the same
            // item.
            return if(oldItem is ReservationHeaderItem && newItem is ReservationHeaderItem) {
                oldItem.header.first == newItem.header.first
            }else if(oldItem is ReservationRow && newItem is ReservationRow){
                oldItem.entity.id == newItem.entity.id
            }else false
        }

        override fun areContentsTheSame(
            oldItem: ReservationAdapterItem,
            newItem: ReservationAdapterItem
        ): Boolean {
            // Always false, so every item DiffUtil matches is bound again on each submit.
            return false
        }
    }



    override fun submitList(list: MutableList<ReservationAdapterItem>?) {
        // Elements are read as Reservation objects. The adapter items are built from them below.
        val reservations = list.orEmpty() as List<Reservation>
        // The number of reservations whose from is today; it equals the size of the first sorted
        // group. Because from is never null, each reservation falls into exactly one of the two
        // counts.
        var firstIndexFuture = reservations.count { it.from.isToday() }
        val firstIndexPast =
            reservations.count { !it.from.isToday() }


        // Sorting on the boolean !isToday puts false, the today group, before true.
        // ReservationDateComparator then orders each group by from, and the stable sort keeps
        // equal from values in input order.
        val sortedList = reservations.sortedWith(compareBy<Reservation> { !it.from.isToday() }.then(ReservationDateComparator())).map(
            ReservationAdapterItem::ReservationRow
        ).toMutableList() as MutableList<ReservationAdapterItem>
        // Headers appear only when both groups are non-empty.
        if (firstIndexFuture > 0 && firstIndexPast > 0) {
            sortedList.add(
                0,
                ReservationHeaderItem(Pair(
                    firstIndexFuture.toLong(), AppContextHolder.getContext().getString(
                        ErrorMessage.futureSection
                    )
                ))
            )
            // Index firstIndexFuture + 1 skips the first header and the today rows. Example: 2
            // today and 4 other reservations give a header at 0, rows 1 and 2, a header at 3 and
            // rows 4 to 7.
            sortedList.add(
                firstIndexFuture + 1,
                ReservationHeaderItem(Pair(
                    firstIndexPast.toLong(),
                    AppContextHolder.getContext().getString(
                        ErrorMessage.pastSection
                    )
                ))
            )
        }

        super.submitList(sortedList)
    }


    inner class ReservationViewHolder(view: View) : ItemHolder<ReservationAdapterItem>(view = view) {

        /**
         * The product's location goes to the itemLocation view as the title, and its name goes to
         * itemName as the subtitle.
         */
        private val titleView: TextView = view.findViewById(ResourceIds.itemLocation)

        private val subtitleView: TextView = view.findViewById(ResourceIds.itemName)

        private val dateRangeView: TextView = view.findViewById(ResourceIds.itemDate)

        private val imageView: ImageView = view.findViewById(ResourceIds.itemImage)

        override fun bind(data: ReservationAdapterItem) {
            val reservation = (data as ReservationRow).entity
            // A missing reservationsProduct leaves the title, the subtitle and the image url null.
            this@ReservationViewHolder.titleView.text = reservation.reservationsProduct?.location

            this@ReservationViewHolder.subtitleView.text = reservation.reservationsProduct?.name
            // Both ends are formatted with formatLongDateTime and joined with a spaced hyphen.
            this@ReservationViewHolder.dateRangeView.text = "${reservation.from.formatLongDateTime()} - ${reservation.to.formatLongDateTime()}"
            // Passes the first image's url, or null when there is no product, no image list or an
            // empty one, with aspectRatio 1.7777778f.
            imageView.load(reservation.reservationsProduct?.images?.firstOrNull()?.url,
                aspectRatio = 1.7777778f)
        }


    }
    inner class ReservationHeaderViewHolder(view: View) : ItemHolder<ReservationAdapterItem>(view = view) {

        private val titleView: TextView = view.findViewById(ResourceIds.headerCount)

        private val labelView: TextView = view.findViewById(ResourceIds.headerLabel)

        override fun bind(data: ReservationAdapterItem) {
            val header = (data as ReservationHeaderItem).header

            // The count is shown as plain decimal text.
            this.titleView.text = header.first.toString()
            this.labelView.text = header.second
        }

    }


    /**
     * Layout ids double as view types and are passed straight to inflateView. Any other type
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ItemHolder<ReservationAdapterItem> {
        return when (itemType) {
            ViewTypes.reservationRow -> ReservationViewHolder(view = parent.inflateView(itemType))
            ViewTypes.headerRow -> ReservationHeaderViewHolder(view = parent.inflateView(itemType))
            ViewTypes.loadingRow -> LoadingHolder(view = parent.inflateView(itemType))
            else -> throw Throwable("unknown viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position always gets the loading layout, before its item is checked.
        return if (this@ReservationListAdapter.itemCount == position + 1)
            ViewTypes.loadingRow


        else if (getItem(position) is ReservationRow)
            ViewTypes.reservationRow
        else if (getItem(position) is ReservationHeaderItem)
            ViewTypes.headerRow
        else
            ViewTypes.loadingRow

    }

    /**
     * Returns the four ids in viewIds.
     */
    override val sharedElementIds: List<Int>
        get() = viewIds


}
