package navigation

import androidx.navigation.fragment.FragmentNavigator

/** Opens a canteen's detail screen from the canteen list; NavigationRouter implements it. */
interface CanteenNavigator {
    fun openCanteenDetail(canteenItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
}
