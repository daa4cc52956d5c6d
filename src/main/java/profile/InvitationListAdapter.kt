/*
 * Turns invitations into a sectioned list. submitList sorts them into three groups (today, other
 * days, no start), wraps each one in an InvitationRow and, when the today and other-day groups are
 * both non-empty, puts a header before each of those two groups that carries its count and a
 * string resource label. getItemViewType picks a layout id for each position, and
 * onCreateViewHolder inflates that layout into the matching holder. Each holder's bind casts the
 * item back to the type its layout expects, so these methods must stay in step.
 */
package profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.ui.footer.FooterAdapter
import app.ui.footer.ItemHolder
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.device.extension.formatInterval
import com.mitanix.base.device.extension.isToday
import invite.Invitation
import profile.InvitationListAdapter.InvitationAdapterItem
import profile.InvitationListAdapter.InvitationAdapterItem.InvitationHeaderItem
import profile.InvitationListAdapter.InvitationAdapterItem.InvitationRow
import profile.InvitationListAdapter.InvitationDiffCallback
import eu.dralania.swp.park125.R.string as ErrorMessage
import eu.dralania.swp.park125.R.id as ResourceIds
import eu.dralania.swp.park125.R.layout as ViewTypes

class InvitationListAdapter : FooterAdapter<InvitationAdapterItem>(diffCallback = InvitationDiffCallback) {

    /**
     * sharedElementIds returns this list.
     */
    private var viewIds: List<Int> = listOf( ResourceIds.itemName,ResourceIds.itemLocation)


    /**
     * Rows and headers share one list. A header's Pair holds its count first and its label second.
     */
    sealed class InvitationAdapterItem{
        class InvitationRow(val entity: Invitation) : InvitationAdapterItem()
        class InvitationHeaderItem(val header: Pair<Long, String>) : InvitationAdapterItem()
    }

    object InvitationDiffCallback : DiffUtil.ItemCallback<InvitationAdapterItem>() {
        override fun areItemsTheSame(
            oldItem: InvitationAdapterItem,
            newItem: InvitationAdapterItem
        ): Boolean {
            // Headers match by count and rows by invitationId. A header paired with a row is never
            // the same item.
            return if(oldItem is InvitationHeaderItem && newItem is InvitationHeaderItem) {
                oldItem.header.first == newItem.header.first
            }else if(oldItem is InvitationRow && newItem is InvitationRow){
                oldItem.entity.invitationId == newItem.entity.invitationId
            }else false
        }

        override fun areContentsTheSame(
            oldItem: InvitationAdapterItem,
            newItem: InvitationAdapterItem
        ): Boolean {
            // Always false, so DiffUtil treats every matched item as changed and binds it again on
            // each submit.
            return false;
        }
    }


    override fun submitList(list: MutableList<InvitationAdapterItem>?) {

        // Elements are read as Invitation objects. The adapter items passed on are built from them
        // below.
        val invitations = list.orEmpty() as List<Invitation>
        // This is a count, not an index: the number of invitations that start today. It also
        // equals the size of the first sorted group.
        val firstIndexFuture =
            invitations.count { it.dateInterval?.start?.isToday() == true }
        // Invitations with no interval or no start fall in neither this count nor the one above.
        val firstIndexPast =
            invitations.count { it.dateInterval?.start?.isToday() == false }


        // The sort key puts today first (0), other days next (1) and missing starts last (2).
        // Within each group InvitationDateComparator orders by start, and sortedWith is stable, so
        // equal starts keep their input order.
        val sortedList = invitations.sortedWith(
            compareBy<Invitation> {
                when (it.dateInterval?.start?.isToday()) {
                    true -> 0
                    false -> 1
                    else -> 2
                }
            }.then(InvitationDateComparator())
        ).map(
            InvitationAdapterItem::InvitationRow
        ).toMutableList() as MutableList<InvitationAdapterItem>
        // Headers appear only when both groups are non-empty. With a single group the list has no
        // headers.
        if (firstIndexFuture > 0 && firstIndexPast > 0) {
            sortedList.add(
                0, InvitationHeaderItem(Pair(
                    firstIndexFuture.toLong(), AppContextHolder.getContext().getString(
                        ErrorMessage.futureSection
                    )
                ))
            )
            // Index firstIndexFuture + 1 skips the first header and the today rows. Example: 3
            // today and 2 other-day invitations give a header at 0, rows 1 to 3, a header at 4 and
            // rows 5 and 6. Rows with no start follow from 7 without a header.
            sortedList.add(
                firstIndexFuture + 1, InvitationHeaderItem(Pair(
                    firstIndexPast.toLong(), AppContextHolder.getContext().getString(
                        ErrorMessage.pastSection
                    )
                ))
            )
        }

        super.submitList(sortedList)

    }


    inner class InvitationViewHolder(view: View) : ItemHolder<InvitationAdapterItem>(view = view) {


        private val titleView: TextView = view.findViewById(ResourceIds.itemName)
        private val dateView: TextView = view.findViewById(ResourceIds.itemDate)


        override fun bind(data: InvitationAdapterItem) {
            // The cast holds only while getItemViewType gives this layout to InvitationRow
            // positions alone.
            val invitation = (data as InvitationRow).entity
            this@InvitationViewHolder.titleView.text = invitation.titleGenerated


            // With no date interval the text is null, so the view shows nothing.
            this@InvitationViewHolder.dateView.text = invitation.dateInterval?.formatInterval()

        }
    }

    
    inner class InvitationHeaderViewHolder(view: View) : ItemHolder<InvitationAdapterItem>(view = view) {
        private val titleView: TextView = view.findViewById(ResourceIds.headerCount)

        private val labelView: TextView = view.findViewById(ResourceIds.headerLabel)

        override fun bind(data: InvitationAdapterItem) {
            val header = (data as InvitationHeaderItem).header

            // The count is shown as plain decimal text.
            this.titleView.text = header.first.toString()
            this.labelView.text = header.second
        }
    }

    /**
     * Layout ids double as view types, so itemType goes straight to inflateView. Any type other
     * than these three throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): ItemHolder<InvitationAdapterItem> {
        return when (itemType) {
            ViewTypes.invitationRow -> InvitationViewHolder(view = parent.inflateView(itemType))
            ViewTypes.headerRow -> InvitationHeaderViewHolder(view = parent.inflateView(itemType))
            ViewTypes.loadingRow -> LoadingHolder(view = parent.inflateView(itemType))
            else -> throw Throwable("unknown viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last position always gets the loading layout, before its item is checked.
        return if (this@InvitationListAdapter.itemCount == position + 1)
            ViewTypes.loadingRow


        else if (getItem(position) is InvitationRow)
            ViewTypes.invitationRow
        else if (getItem(position) is InvitationHeaderItem)
            ViewTypes.headerRow

        else
            ViewTypes.loadingRow

    }

    /**
     * Returns the itemName and itemLocation ids.
     */
    override val sharedElementIds: List<Int>
        get() = viewIds


}
