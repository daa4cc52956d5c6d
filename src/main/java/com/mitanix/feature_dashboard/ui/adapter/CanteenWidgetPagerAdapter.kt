/*
 * Shows one canteen per pager page, each backed by a CanteenItemViewModel that Koin injects for
 * that position's item. On bind, the page's LunchMenuLayout callbacks go either to the view model
 * or to the shared WidgetCallbacks. Three LiveData streams are observed without a lifecycle owner
 * and render into the holder. The holder keeps a closure that detaches those observers, so a
 * rebind clears the previous bind's observers before adding new ones. Each bind also stores, by
 * position, an action that re-requests layout of the menu list.
 */
package com.mitanix.feature_dashboard.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.component_canteen.domain.entity.LunchMenu
import com.mitanix.component_canteen.ui.view.LunchMenuLayout
import com.mitanix.feature_dashboard.ui.viewmodel.CanteenItemViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import eu.dralania.swp.park125.R.layout as LayoutIds
import eu.dralania.swp.park125.R.id as ResourceIds
import java.io.Serializable

class CanteenWidgetPagerAdapter(
    outerRecycledViewPool: RecyclerView.RecycledViewPool,
    onActionClickListener: WidgetAdapter.WidgetCallbacks
): BaseAttachmentAdapter<Serializable, CanteenWidgetPagerAdapter.CanteenViewHolder>() {
    private val recycledViewPool =  outerRecycledViewPool
    private val actionClickListener = onActionClickListener

    /**
     * Callable wrapper that re-requests layout of the bound holder's lunch menu list; it keeps a
     * reference to that holder.
     */
    class RequestLayoutAction(private val holder: CanteenViewHolder): (() -> Unit) {
        override fun invoke() {
            holder.lunchMenuLayout.requestLayout()
        }
    }

    /**
     * Koin's inject returns a Lazy, so the view model is only resolved when value is first read. A
     * new Lazy is made on every bind.
     */
    override fun onBindViewHolder(holder: CanteenViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val viewModel = inject<CanteenItemViewModel> {
            // The item is null when items is null or the position is out of range. The view model
            // then gets a bundle holding a null "canteenItem".
            parametersOf(bundleOf("canteenItem" to items?.getOrNull(position)))
        }
        val childRecyclerView = holder.lunchMenuLayout
        // The menu list shows up to 5 entries. "Show more" selects the item, then re-renders from
        // the lunch menus the view model currently holds. Photo taps and add-photo requests go to
        // the widget callbacks, and a taken photo's URI is passed back to addPhoto as a string.
        // The canteen-detail action only refreshes the menu.
        childRecyclerView.setupLunchMenuList(
            onClickShowMoreListener = {
                viewModel.value.selectItem(it)
                childRecyclerView.showLunchMenus(
                    lunchMenus = viewModel.value.lunchMenusLiveData.value,
                    canteenId = viewModel.value.selectedItemId
                )
            },
            onClickPhotoListener = { lunchMenu, selectedImage -> actionClickListener.onImageSelected(selectedImage, lunchMenu.images) },
            onClickAddPhotoListener = { lunchMenu -> actionClickListener.onImageClick { takenPhotoUri -> viewModel.value.addPhoto(lunchMenu, takenPhotoUri.toString()) } },

            onClickRedirectToCanteenDetail = {
                viewModel.value.refreshMenu()
            },
            listItemLimit = 5
        )
        // observeForever needs no lifecycle owner. Each callback captures this holder and renders
        // into it, so the previous bind's observers are removed first.
        holder.removeObservers()
        val canteenObserver = Observer<Canteen?> { item -> onCanteenChanged(holder, viewModel, item) }
        val lunchMenusObserver = Observer<List<LunchMenu>?> { item -> onLunchMenusChanged(holder, viewModel, item) }
        val photosObserver = Observer<Map<Long, List<String>>> { item -> onPhotosChanged(holder, item) }
        viewModel.value.canteenLiveData.observeForever(canteenObserver)
        viewModel.value.lunchMenusLiveData.observeForever(lunchMenusObserver)
        viewModel.value.photosLiveData.observeForever(photosObserver)
        // The closure holds this bind's observer instances, because removeObserver needs those
        // same instances to detach them.
        holder.removeObservers = {
            viewModel.value.canteenLiveData.removeObserver(canteenObserver)
            viewModel.value.lunchMenusLiveData.removeObserver(lunchMenusObserver)
            viewModel.value.photosLiveData.removeObserver(photosObserver)
        }
        // Keyed by position, so a later bind of the same position replaces the earlier action.
        pendingActions[position] = RequestLayoutAction(holder)
    }

    /**
     * Sets the title and makes a title tap refresh the menu. It then feeds order link,
     * table-reservation link (as the email) and phone to the action buttons. The !! throws when
     * the emitted canteen is null.
     */
    private fun onCanteenChanged(holder: CanteenViewHolder, viewModel: Lazy<CanteenItemViewModel>, item: Canteen?) {
        val itemView = holder.titleView
        itemView.text = item?.name
        itemView.setOnClickListener { onPhotoButtonClick(viewModel, it) }

        holder.lunchMenuLayout.updateActionButtons(
            orderUrl = item!!.linkOrders,
            orderEmail = item.linkTableReservation,
            orderPhone = item.phone)
    }

    /**
     * The clicked view is not used; the only effect is a menu refresh.
     */
    private fun onPhotoButtonClick(viewModel: Lazy<CanteenItemViewModel>, view: View) {
        viewModel.value.refreshMenu()
    }

    /**
     * Re-renders the list using the view model's current selection, so the item picked via "show
     * more" stays selected.
     */
    private fun onLunchMenusChanged(holder: CanteenViewHolder, viewModel: Lazy<CanteenItemViewModel>, list: List<LunchMenu>?) {
        holder.lunchMenuLayout.showLunchMenus(
            lunchMenus = list,
            canteenId = viewModel.value.selectedItemId
        )
    }

    /**
     * Hands the whole map (Long key to string list) to the layout, replacing the previous one.
     */
    private fun onPhotosChanged(holder: CanteenViewHolder, item: Map<Long, List<String>>) {
        holder.lunchMenuLayout.uploadingImages = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CanteenViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return inflater.inflate(LayoutIds.itemCanteen, parent, false).run {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // ViewPager2 pages must fill the pager (it measures them to their content)
            CanteenViewHolder(this)
        }
    }

    /**
     * An adapter with no items list reports 0 pages.
     */
    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    class CanteenViewHolder(private val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val titleView: TextView = itemView.findViewById(ResourceIds.canteenName)
        val lunchMenuLayout: LunchMenuLayout = itemView.findViewById(ResourceIds.lunchMenuLayout)
        /**
         * A no-op by default, so the first bind's call to removeObservers does nothing.
         */
        var removeObservers: () -> Unit = {}
    }
}
