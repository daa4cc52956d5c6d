package utils

import android.os.Build

/** True on Android 10 (Q) and later, where background location is a permission of its own. */
fun isAtLeastQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
