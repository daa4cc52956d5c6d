/*
 * Base view model for list fragments that keeps an optional arguments bundle and private LiveData
 * for loading, error message and selected index, with loading set to false at construction.
 */
package com.mitanix.base.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.core.component.KoinComponent

abstract class BaseLazyListFragmentViewModel(private val arguments: Bundle? = null) : ViewModel(), KoinComponent,
    LifecycleObserver {

    private val loading = MutableLiveData<Boolean>()

    private val errorMessage = MutableLiveData<String>()

    private val selectedIndex = MutableLiveData<Int>()

    init {
        loading.value = false
    }
}
