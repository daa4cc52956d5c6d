package main

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigator
import com.mitanix.base.ui.view.BaseActivity

/**
 * Carries navigation requests from the navigators (view-model side) to the activity, which
 * observes [navigationEvents] and calls NavController.navigate(destinationId, bundle[, extras]).
 * Each request is delivered once and in order to the latest observing activity, once it is started
 * and its NavController has a graph: requests sent while the activity starts (before the graph is
 * set) wait for it. Requests still waiting when the activity finishes for good are dropped with it.
 */
class MainViewModel : ViewModel() {

    private val events = NavigationEvents()

    val navigationEvents: LiveData<Triple<Int, Bundle?, Navigator.Extras?>>
        get() = events

    fun navigate(destinationId: Int, bundle: Bundle? = null, extras: Navigator.Extras? = null) {
        val event = Triple(destinationId, bundle, extras)
        if (Looper.myLooper() == Looper.getMainLooper()) events.send(event) else main.post { events.send(event) }
    }

    private class NavigationEvents : LiveData<Triple<Int, Bundle?, Navigator.Extras?>>() {
        private val pending = ArrayDeque<Triple<Int, Bundle?, Navigator.Extras?>>()
        private var owner: LifecycleOwner? = null
        private var observer: Observer<in Triple<Int, Bundle?, Navigator.Extras?>>? = null
        private var waitingFor: NavController? = null
        private var delivering = false

        override fun observe(owner: LifecycleOwner, observer: Observer<in Triple<Int, Bundle?, Navigator.Extras?>>) {
            this.owner = owner
            this.observer = observer
            owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                if (event == Lifecycle.Event.ON_START) deliver()
                if (event == Lifecycle.Event.ON_DESTROY && this.owner === source) {
                    this.owner = null; this.observer = null
                    // An activity finished for good takes its requests with it; a recreated one gets them.
                    if ((source as Activity).isFinishing && !source.isChangingConfigurations) pending.clear()
                }
            })
        }

        fun send(event: Triple<Int, Bundle?, Navigator.Extras?>) {
            pending.addLast(event)
            deliver()
        }

        private fun deliver() {
            val owner = owner ?: return
            // A request sent while one is being delivered follows it (as LiveData dispatches), not inside it.
            if (pending.isEmpty() || delivering) return
            if (!owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
            val navController = runCatching { (owner as BaseActivity).getNavController() }.getOrNull() ?: return
            if (navController.currentDestination == null) {
                // No graph yet: setting it shows its start destination, and then the requests follow.
                if (waitingFor !== navController) {
                    waitingFor = navController
                    navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
                        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
                            controller.removeOnDestinationChangedListener(this)
                            waitingFor = null
                            main.post { deliver() }
                        }
                    })
                }
                return
            }
            delivering = true
            try {
                while (pending.isNotEmpty() && this.owner === owner) observer?.onChanged(pending.removeFirst())
            } finally {
                delivering = false
            }
        }
    }

    private companion object {
        val main = Handler(Looper.getMainLooper())
    }
}
