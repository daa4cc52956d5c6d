package list

import androidx.navigation.fragment.FragmentNavigator

/**
 * A list item picked for a later action: the list it came from, its position there, and the
 * shared-element extras of the tap, which the screen opened afterwards receives.
 */
open class BaseListItem(
    val listName: String?,
    val position: Int,
    val extras: FragmentNavigator.Extras?
)
