/*
 * Drives the canteen list screen. It gives the list base class its repository and the analytics
 * action names for refresh and load-more. A tap on a card first records a tap event and then opens
 * that canteen's detail screen.
 */
package com.mitanix.feature_canteen.ui.viewmodel

import com.mitanix.baseapp.ui.viewmodel.BaseSwpListFragmentViewModel
import com.mitanix.component_canteen.data.repository.CanteenListRepository
import com.mitanix.component_canteen.domain.entity.Canteen
import navigation.CanteenNavigator
import org.koin.core.component.inject
import androidx.navigation.fragment.FragmentNavigator

class CanteenListViewModel :
    BaseSwpListFragmentViewModel<CanteenListRepository>() {

    override val eventCategory = "ContentEvents"

    val contentType = "restaurant"

    override val refreshAction = "RefreshSwiped"

    override val moreLoadAction = "MoreLoad"

    override val repository: CanteenListRepository by inject()

    private val canteenNavigator: CanteenNavigator by inject()

    ///////////////////////////////////////////////////////////////////////////
    // Clicks & Touches
    ///////////////////////////////////////////////////////////////////////////

    fun onCanteenTapped(
        canteen: Canteen,
        sourcePath: String?,
        positionInList: Int,
        listExtras: FragmentNavigator.Extras?
    ) {
        // The event is tracked before navigation, with the canteen id sent as a string.
        trackEvent(
            action = "CardTap",
            itemId = canteen.id.toString(),
            itemType = "restaurant"
        )

        // Passes along the source path, the list position and the fragment navigator extras with
        // the id, so the detail screen opens with the same context the list had.
        canteenNavigator.openCanteenDetail(
            canteen.id,
            sourcePath,
            positionInList,
            listExtras
        )
    }
}
