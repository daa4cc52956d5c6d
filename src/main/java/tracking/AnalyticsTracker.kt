package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends one analytics event with its parameters.
 */
object AnalyticsTracker {
    fun logEvent(analytics: FirebaseAnalytics, name: String, bundle: Bundle) {
        analytics.logEvent(name, bundle)
    }
}
