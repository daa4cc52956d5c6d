/*
 * Turns each elevator-call result into a toast, using the application context from
 * AppContextHolder because this singleton handler has no view or activity of its own.
 */
package com.mitanix.component_elevators.ui.viewmodel

import com.mitanix.component_elevators.domain.usecase.CallElevatorUseCase
import com.mitanix.base.domain.AppContextHolder
import org.jetbrains.anko.runOnUiThread
import eu.dralania.swp.park125.R
import org.jetbrains.anko.toast

internal object CallResultHandler : (CallElevatorUseCase.Result) -> Unit {
    override fun invoke(result: CallElevatorUseCase.Result) {
        // Toasts have to be shown on the UI thread, so the whole branch runs inside runOnUiThread
        // whatever thread invokes the handler.
        AppContextHolder.getContext().runOnUiThread {
            when (result) {
                is CallElevatorUseCase.Result.Success -> toast(R.string.call_success)
                is CallElevatorUseCase.Result.ConnectionFailed -> toast(R.string.call_failed)
                is CallElevatorUseCase.Result.Error -> {
                    val msg = result.apiError.user_message
                    // An Error whose user_message is null shows no toast at all.
                    if (msg != null) {
                        toast(msg)
                    }
                }
            }
        }
    }
}
