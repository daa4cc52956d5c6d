package main

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigator
import com.mitanix.base.data.repository.SingleEventLiveData

/**
 * Carries navigation requests from the navigators (view-model side) to the activity, which
 * observes [navigationEvents] and calls NavController.navigate(destinationId, bundle[, extras]).
 * Each request is delivered once, so an observer that re-attaches does not navigate again.
 */
class MainViewModel : ViewModel() {

    private val events = SingleEventLiveData<Triple<Int, Bundle?, Navigator.Extras?>>()

    val navigationEvents: LiveData<Triple<Int, Bundle?, Navigator.Extras?>>
        get() = events

    fun navigate(destinationId: Int, bundle: Bundle? = null, extras: Navigator.Extras? = null) {
        val event = Triple(destinationId, bundle, extras)
        if (Looper.myLooper() == Looper.getMainLooper()) events.value = event else events.postValue(event)
    }
}
