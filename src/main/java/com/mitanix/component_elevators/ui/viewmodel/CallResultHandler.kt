package com.mitanix.component_elevators.ui.viewmodel

import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import common.AppContextHolder
import org.jetbrains.anko.runOnUiThread
import resources.R
import splitties.toast.toast

internal object CallResultHandler : (CallElevatorUseCase.Result) -> Unit {
    override fun invoke(result: CallElevatorUseCase.Result) {
        // Results may arrive on any thread, and toasts must be shown on the UI thread.
        AppContextHolder.context().runOnUiThread {
            when (result) {
                is CallElevatorUseCase.Result.Success -> toast(R.string.call_success)
                is CallElevatorUseCase.Result.ConnectionFailed -> toast(R.string.call_failed)
                is CallElevatorUseCase.Result.Error -> {
                    val msg = result.apiError.user_message
                    // An error with no user message shows nothing.
                    if (msg != null) {
                        toast(msg)
                    }
                }
            }
        }
    }
}
