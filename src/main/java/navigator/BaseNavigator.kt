package navigator

import android.os.Bundle
import androidx.navigation.Navigator
import main.MainViewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Base of the app's navigators: a request to open a destination (or run an action) by id, with
 * its arguments and optional shared-element extras, goes to the activity through MainViewModel.
 */
open class BaseNavigator : KoinComponent {

    private val mainViewModel: MainViewModel by inject()

    fun navigate(destId: Int, bundle: Bundle? = null, extras: Navigator.Extras? = null) {
        mainViewModel.navigate(destId, bundle, extras)
    }

    /** Same as [navigate]; the name the router uses for list-item destinations. */
    fun navigateTo(destId: Int, bundle: Bundle?, extras: Navigator.Extras?) {
        navigate(destId, bundle, extras)
    }

    /** Goes back one screen (the activity pops its back stack on this id). */
    fun navigateUp() {
        navigate(NAVIGATE_UP)
    }

    companion object {
        const val NAVIGATE_UP = -1
    }
}
