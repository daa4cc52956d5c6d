package com.mitanix.feature_canteen.ui.view

import com.mitanix.baseapp.ui.view.fragment.BaseSwpListToolbarFragment
import com.mitanix.component_canteen.domain.entity.Canteen
import com.mitanix.feature_canteen.ui.viewmodel.CanteenListViewModel
import canteen.CanteenAdapter
import oe.R
import pe.CanteenListBinding

/**
 * List screen with its toolbar shown and titled from canteen_list_title.
 */
class CanteenListFragment : BaseSwpListToolbarFragment<CanteenListBinding, CanteenListViewModel, Canteen>(
            viewModelClass = CanteenListViewModel::class,
            layoutRes = R.layout.canteen) {
    /**
     * Created once. A tap forwards the canteen and its shared views to the view model.
     */
    override val listAdapter: CanteenAdapter by lazy {
        CanteenAdapter().also {
            it setClickWithSharedCallback { canteen, iv, tv, r -> viewModel.onCanteenTapped(canteen, iv, tv, r)  }
        }
    }
    override val screenName = "Restaurants_RestaurantsList"
    override val toolbarTitleResId = R.string.canteen_list_title
    override val showToolbar = true
}
