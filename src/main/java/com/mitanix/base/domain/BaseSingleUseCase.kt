/*
 * Runs one use case at a time: launch returns at once while running is set, marks loading on the
 * main thread, then does the work on the Default dispatcher. Errors go to Crashlytics and are
 * printed, and the finally block clears both loading and running so a later launch can proceed.
 */
package com.mitanix.base.domain

import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

abstract class BaseSingleUseCase<in INPUT, out RESULT> : AsyncCommand<INPUT, RESULT>, KoinComponent
{
    open val loading: MutableLiveData<Boolean> = MutableLiveData(false)
    @Volatile
    private var running = false

    open fun launch(param: INPUT, onResult: ((result: RESULT) -> Unit)?)
    {
        if (running) return
        running = true
        GlobalScope.launch(Dispatchers.Main) {
            loading.value = true

            launch(Dispatchers.Default) {
                try {
                    resultHandler(param) { result ->
                        onResult?.invoke(result)
                    }
                } catch (t: Throwable) {
                    FirebaseCrashlytics.getInstance().recordException(t)
                    t.printStackTrace()
                } finally {
                    // postValue is used because this block runs off the main thread.
                    loading.postValue(false)
                    running = false
                }
            }
        }
    }
}
