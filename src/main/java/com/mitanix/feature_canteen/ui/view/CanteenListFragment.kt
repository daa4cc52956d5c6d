/*
 * Lists canteens in a toolbar screen titled by titleResId. Taps, together with the views they
 * carry for shared transitions, go to the view model's onCanteenTapped.
 */
package com.mitanix.feature_canteen.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import canteen.CanteenAdapter
import eu.dralania.swp.park125.R
import pe.CanteenListBinding

class CanteenListFragment : BaseSwpListToolbarFragment<CanteenListBinding, CanteenListViewModel, Canteen>(
            CanteenListViewModel::class,
            R.layout.canteen) {
    /**
     * Created lazily on first access, and taps that carry a null canteen are ignored.
     */
    override val adapter: CanteenAdapter by lazy {
        CanteenAdapter().also {
            it.clickWithSharedCallback = { canteen, iv, tv, r -> canteen?.let { viewModel.onCanteenTapped(it, iv, tv, r) } }
        }
    }
    override val screenName = "Restaurants_RestaurantsList"
    override var titleResId: Int? = R.string.canteen_list_title
    val showToolbar = true
}
