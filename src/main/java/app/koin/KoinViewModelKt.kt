/*
 * Adds activityViewModel to the org.koin.core.a_2 receiver, forwarding its arguments to
 * resolveViewModel and returning the ViewModel of the given class.
 */
package app.koin

import android.os.Bundle
import androidx.lifecycle.ViewModel
import functions.Function0
import kotlin.reflect.KClass
import owner.ViewModelOwner
import qualifier.Qualifier
import repository.ForumRepository
import scope.resolveViewModel

fun <T : ViewModel> org.koin.core.a_2.activityViewModel(
    qualifier: Qualifier?,
    state: Function0<Bundle?>?,
    owner: Function0<ViewModelOwner>,
    clazz:KClass<T>,
    parameters: Function0<ForumRepository>?,
): T {
        // The receiver supplies the first argument through e().i(), and the rest pass through
        // unchanged.
        return resolveViewModel(
            e().i(),
            qualifier,
            state,
            owner,
            clazz,
            parameters
        )
}
