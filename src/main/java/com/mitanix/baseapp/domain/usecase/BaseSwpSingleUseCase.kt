/*
 * Base for single-result use cases that can log their outcome as a Firebase Analytics event.
 * sendAnalytics builds a Bundle from action, the result type, the context and an optional id, and
 * then logs it under eventName through AnalyticsTracker. Unlike the multiple-result base, action
 * defaults to null and analytics is public.
 */
package com.mitanix.baseapp.domain.usecase

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.base.domain.BaseSingleUseCase
import com.mitanix.baseapp.domain.analytics.ActionResultType
import org.koin.core.component.inject
import tracking.AnalyticsTracker

/**
 * Single-result use case that can report its outcome to Firebase Analytics.
 *
 * @param INPUT Request type
 * @param RESULT Result type
 */
abstract class BaseSwpSingleUseCase<INPUT, RESULT> :
 BaseSingleUseCase<INPUT, RESULT>() {

    /**
     * Used only when sendAnalytics gets no non-blank contextOverride.
     */
    open val context: String? = null
    /**
     * When left null, the bundle has no action key.
     */
    open val action: String? = null
    /**
     * When null, sendAnalytics builds the bundle but logs nothing.
     */
    abstract val eventName: String?

    val analytics: FirebaseAnalytics by inject()

    fun sendAnalytics(
        actionResultType: ActionResultType,
        id: String? = null,
        contextOverride: String? = null
    ) {
        val bundle = Bundle()
        action?.let { bundle.putString("action", it) }

        // Other ActionResultType values add neither actionResult nor errorReason.
        when (actionResultType) {
            ActionResultType.SUCCESS -> {
                bundle.putString("actionResult", "success")
            }

            ActionResultType.ERROR_INVALID_FORM -> {
                bundle.putString("actionResult", "error")
                bundle.putString("errorReason", "invalidForm")
            }

            ActionResultType.ERROR_NETWORK -> {
                bundle.putString("actionResult", "error")
                bundle.putString("errorReason", "networkError")
            }

            else -> Unit
        }
        // A blank override such as "  " falls back to context.
        if (!contextOverride.isNullOrBlank()) {
            bundle.putString("context", contextOverride)
        } else {
            context?.let { bundle.putString("context", it) }
        }
        // Only null is skipped; an empty id is still sent.
        if (id != null) bundle.putString("id", id)

        eventName?.let {
            AnalyticsTracker.logEvent(analytics, it, bundle)
        }
    }
}
