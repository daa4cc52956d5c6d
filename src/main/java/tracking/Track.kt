package tracking

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs one analytics event, as AnalyticsTracker does; the dashboard's widget taps use this form. */
fun FirebaseAnalytics.track(name: String, bundle: Bundle) = AnalyticsTracker.logEvent(this, name, bundle)
