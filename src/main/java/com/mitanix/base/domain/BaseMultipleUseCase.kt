/*
 * Starts a background coroutine for each call and keeps loading true while any call is still
 * running, as counted in running. Failures go to Crashlytics and are printed, not rethrown.
 */
package com.mitanix.base.domain

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.util.concurrent.atomic.AtomicInteger

import org.koin.core.component.KoinComponent

abstract class BaseMultipleUseCase<in INPUT, out RESULT> : AsyncCommand<INPUT, RESULT>, KoinComponent
{
    open val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    private val running = AtomicInteger(0)

    open fun launch(param: INPUT, onResult: ((result: RESULT) -> Unit)?)
    {
        running.incrementAndGet()
        // This sets the value directly, so launch must be called on the main thread.
        loading.value = true

        GlobalScope.launch {
            try {
                resultHandler(param) { result ->
                    onResult?.invoke(result)
                }
            } catch (t: Throwable) {
                FirebaseCrashlytics.getInstance().recordException(t)
                t.printStackTrace()
            } finally {
                // This runs on a background thread, so the update is posted to the main thread.
                running.decrementAndGet()
                // The count is read after decrementing: with two calls in flight, the first to
                // finish leaves 1, so loading stays true.
                Handler(Looper.getMainLooper()).post { loading.value = running.get() > 0 }
            }
        }
    }
}
