package calendar

import androidx.navigation.fragment.FragmentNavigator

/**
 * What the feature screens ask of the navigation for the event screens; NavigationRouter
 * implements it (openScreenNNN follows action or destination NNN of the graph).
 */
interface CalendarNavigator {
    fun openEvents()
    fun showEventItem(eventItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openEventItem(eventItemId: Long, listName: String?, position: Int, extras: FragmentNavigator.Extras?)
    fun openScreen701()
}
