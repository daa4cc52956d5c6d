/*
 * Wraps each observer passed to observe so it gets a value only after a fresh setValue, not when
 * LiveData delivers the held value again. A set of wrappers is kept alongside LiveData's own
 * registrations, and removeObserver uses it to find the wrapper to unregister. All methods run on
 * the main thread.
 */
package com.mitanix.base.data.repository

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

class AdditionalInfoLiveData<T> : MediatorLiveData<T>() {
    private val observers = ArraySet<SingleEventObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val singleEventObserver = SingleEventObserver(observer)
        observers.add(singleEventObserver)
        super.observe(owner, singleEventObserver)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val iter = observers.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            // Callers only hold their original observer, so either the wrapper or its inner
            // observer matches, and only the first match is removed.
            if(item === observer || item.observer == observer) {
                iter.remove()
                super.removeObserver(item)
                return
            }
        }
        // An observer added through observeForever has no wrapper.
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(t: T?) {
        // Arms each existing wrapper first; a wrapper added later starts unarmed, so a late
        // subscriber does not get the current value.
        observers.forEach { it.markPending() }
        super.setValue(t)
    }

    // Forwards a value only once per setValue call
    private class SingleEventObserver<T>(val observer: Observer<T>) :
        Observer<T> {
        private var pending = false
        override fun onChanged(t: T) {
            if(pending) {
                pending = false
                observer.onChanged(t)
            }
        }

        fun markPending() {
            pending = true
        }
    }
}
