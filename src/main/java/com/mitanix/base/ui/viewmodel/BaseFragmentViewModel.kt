/*
 * Base view model for fragments that exposes one-shot refresh and message events, plus a loading
 * flag merged from several progress sources. Registered as a lifecycle observer, it posts a
 * hide-refresh event on each resume. Progress sources are observed forever, and their observers
 * are removed again in onCleared.
 */
package com.mitanix.base.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.mitanix.base.domain.AppContextHolder
import com.mitanix.base.data.repository.SingleEventLiveData
import com.mitanix.base.domain.BuildingConfig
import org.koin.core.component.KoinComponent
import java.io.File

abstract class BaseFragmentViewModel() : ViewModel(), KoinComponent,
        DefaultLifecycleObserver {
    private var active: Boolean = true

    val refreshEvents: SingleEventLiveData<Boolean> = SingleEventLiveData()

    val messageEvents: SingleEventLiveData<String> = SingleEventLiveData()

    val loading = MutableLiveData(false)

    /**
     * Each source is paired with its own observer, so onCleared can detach exactly the observers
     * added here.
     */
    private val progressObservers = mutableListOf<Pair<LiveData<Boolean?>, Observer<Boolean?>>>()

    val isConfigEnabled = BuildingConfig.isSlgFamily()

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        active = false
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Each resume clears any refresh indicator left showing from before.
        hideRefresh()
    }

    @Suppress("UNCHECKED_CAST")
    fun observeProgress(vararg progressLiveDataArgs: LiveData<out Boolean?>) {
        progressLiveDataArgs.forEach {
            val observer = Observer<Boolean?> { b ->
                // Loading only ends when none of the observed sources is still in progress
                b?.let {
                    if (b) {
                        // postValue delivers the value on the main thread later, so the sources
                        // may change from any thread.
                        loading.postValue(b)
                    } else {
                        // With source A true and source B turning false, firstOrNull finds A and
                        // the empty let runs, so loading stays true. Once A also turns false,
                        // nothing is found and loading is posted false.
                        progressLiveDataArgs.firstOrNull() { it.value == true }
                                ?.let {}
                                ?: loading.postValue(b)
                    }
                }
            }
            (it as LiveData<Boolean?>).observeForever(observer)
            progressObservers.add((it as LiveData<Boolean?>) to observer)
        }
    }

    override fun onCleared() {
        progressObservers.forEach { (source, observer) -> source.removeObserver(observer) }
        progressObservers.clear()
        super.onCleared()
    }

    open fun showRefresh() {
        refreshEvents.postValue(true)
    }

    open fun hideRefresh() {
        refreshEvents.postValue(false)
    }

    fun postMessageRes(messageResId: Int) {
        // Resolves the string through the context returned by AppContextHolder, so no fragment
        // context is needed.
        messageEvents.postValue(AppContextHolder.getContext().getString(messageResId))
    }

    fun postMessage(message: String) {
        messageEvents.postValue(message)
    }

    var tempFile: File? = null
    var uriCallback: ((Uri) -> Unit)? = null
    var pendingUri: Uri? = null
    var isBusy: Boolean = false
    var isForceRefresh: Boolean = false
}
