package navigation

import androidx.navigation.fragment.FragmentNavigator

/** What the guest-invitation screen asks of the navigation; NavigationRouter implements it. */
interface Navigator {
    fun close()
    fun navigateWithSharedElements(extras: FragmentNavigator.Extras?)
    fun openLogin()
    fun openVerify()
}
