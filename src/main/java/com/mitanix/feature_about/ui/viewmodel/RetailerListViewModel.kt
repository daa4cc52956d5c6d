/*
 * Backs a swipe-refresh place list. The base list view model pages it through the injected
 * PlacesRepository under the keys declared here, and long taps are forwarded to the injected
 * listener with the place id.
 */
package com.mitanix.feature_about.ui.viewmodel

import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_about.data.repository.PlacesRepository
import com.mitanix.component_about.domain.entity.Place
import forum.callback.ForumActionListener
import org.koin.core.component.inject
import androidx.navigation.fragment.FragmentNavigator

class RetailerListViewModel : BaseSwpListFragmentViewModel<PlacesRepository>() {
    override val eventGroup = "ContentEvents"
    override val listKey = "places"
    override val refreshAction = "RefreshSwiped"
    override val moreLoadAction = "MoreLoad"

    private val placeTracker: ForumActionListener by inject()
    override val repository: PlacesRepository by inject()

    /**
     * Unlike the guide tap, this sends no track event and only calls the listener.
     */
    fun onPlaceLongTap(place: Place, action: String, position: Int, source: FragmentNavigator.Extras?) {
        placeTracker.onItemLongClick(place.id, action, position, source)
    }
}
