package com.mitanix.base.domain

import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent

abstract class BaseMultipleUseCase<in INPUT, out RESULT> : AsyncCommand<INPUT, RESULT>, KoinComponent
{
    open val loading: MutableLiveData<Boolean> = MutableLiveData(false)

    open fun launch(param: INPUT, onResult: ((result: RESULT) -> Unit)?)
    {
        // setValue needs the main thread, so launch must be called from it.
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
                // This runs on a background thread, so postValue is required.
                loading.postValue(false)
            }
        }
    }
}
