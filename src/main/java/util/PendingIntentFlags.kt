package util

import android.app.PendingIntent

/**
 * Flags for a PendingIntent: [extra] plus FLAG_IMMUTABLE, which Android 12 (API 31) and later
 * require for every PendingIntent the app creates.
 */
fun pendingIntentFlags(extra: Int = 0): Int = extra or PendingIntent.FLAG_IMMUTABLE
