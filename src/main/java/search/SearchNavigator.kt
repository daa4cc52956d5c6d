package search

import androidx.navigation.fragment.FragmentNavigator

/**
 * What the feature screens ask of the navigation for the about, amenities, neighbours and profile screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface SearchNavigator {
    fun openScreen1406()
    fun openScreen38()
    fun openScreen37(extras: FragmentNavigator.Extras?)
    fun openScreen14()
    fun openScreen702()
    fun openScreen1405()
    fun openCompanyFloor(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun showCompanyFloor(companyId: Long, floorId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openAmenitiesMap(placeId: Long?, listName: String?, position: Int?, extras: FragmentNavigator.Extras?)
    fun showCompanyDetails(companyId: Long)
    fun openScreen36(extras: FragmentNavigator.Extras?)
    fun showProfile(profileJson: String)
}
