/*
 * Shows the companies of one location as a list screen built on BaseSwpListFragment, with offline
 * support always on, an only-offline screen type and the EVENT module type. The base class gets
 * its adapter from the lazily created listAdapter, which is keyed by the view model's locationId
 * and sends each card tap back to that view model. Once the base view is created, the list's top
 * padding is replaced by a dimension resource.
 */
package com.mitanix.feature_neighbours.ui.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.mitanix.baseapp.domain.entity.Company
import com.mitanix.baseapp.ui.view.fragment.BaseSwpListFragment
import com.mitanix.baseapp.ui.view.view.OfflineScreenModuleType
import com.mitanix.baseapp.ui.view.view.OfflineScreenView
import com.mitanix.feature_neighbours.ui.adapter.NeighbourListAdapter
import com.mitanix.feature_neighbours.ui.viewmodel.NeighbourListViewModel
import listbinding.ActivityLifecycleDispatcher
import org.jetbrains.anko.dimen
import eu.dralania.swp.park125.R.dimen as Dimens
import eu.dralania.swp.park125.R.layout as FragmentLayouts
import eu.dralania.swp.park125.R.id as ViewIds

class NeighbourListFragment : BaseSwpListFragment<ActivityLifecycleDispatcher, NeighbourListViewModel, Company>(
    NeighbourListViewModel::class,
    FragmentLayouts.neighbourList
) {
    /**
     * Returns the lazy listAdapter, so the base class and this fragment share one instance,
     * created on first access.
     */
    override val adapter: NeighbourListAdapter
        get() = listAdapter

    override val screenName: String? get() = screenTitle
    override val isOffline: Boolean get() = offlineEnabled

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super.onViewCreated so the layout is inflated; the cast throws if the view is
        // null or the id does not resolve to a RecyclerView.
        val recyclerView = this.view?.findViewById<View>(ViewIds.recycler_view_list) as RecyclerView
        // Only the top padding changes; left, right and bottom keep the values from the layout.
        val paddingTop = requireActivity().dimen(Dimens.listPaddingTop)
        recyclerView.setPadding(
            recyclerView.paddingLeft,
            paddingTop,
            recyclerView.paddingRight,
            recyclerView.paddingBottom
        )
    }

    private var screenTitle: String? = null
    private val offlineEnabled = true
    override var screenType: OfflineScreenView.ScreenType = OfflineScreenView.ScreenType.ONLY_OFFLINE_SCREEN
    override var moduleType: OfflineScreenModuleType = OfflineScreenModuleType.EVENT

    /**
     * Lazy so that viewModel is first read when the adapter is needed; the location id is passed
     * as a string, and each tap hands company, message id, position and navigator extras to
     * onCardTap.
     */
    private val listAdapter by lazy {
        NeighbourListAdapter(viewModel.locationId.toString()).apply {
            setOnCardTapListener { company, messageId, position, listExtras ->
                viewModel.onCardTap(company, messageId, position, listExtras)
            }
        }
    }
}
