package platform

import android.os.Build

/** Notification channels exist from Android 8.0 (API 26); older platforms post without one. */
fun supportsNotificationChannels(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
