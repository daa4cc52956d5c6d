package main

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.Navigator
import com.mitanix.base.data.repository.SingleEventLiveData

/**
 * Shared navigation requests: any screen posts (destination id, arguments, shared-element extras)
 * and BaseActivity navigates there.
 */
class MainViewModel : ViewModel() {
    private val navigation = SingleEventLiveData<Triple<Int, Bundle?, Navigator.Extras?>>()
    val navigationEvents: LiveData<Triple<Int, Bundle?, Navigator.Extras?>> = navigation

    fun navigate(destinationId: Int, bundle: Bundle? = null, extras: Navigator.Extras? = null) {
        navigation.postValue(Triple(destinationId, bundle, extras))
    }
}
