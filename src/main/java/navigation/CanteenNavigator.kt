package navigation

import androidx.navigation.fragment.FragmentNavigator

/** Opens a canteen's detail from a list card (the shell's router implements it). */
interface CanteenNavigator {
    fun openCanteenDetail(id: Long, sourcePath: String?, position: Int, extras: FragmentNavigator.Extras?)
}
