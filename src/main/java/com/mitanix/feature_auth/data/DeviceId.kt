package com.mitanix.feature_auth.data

import android.provider.Settings
import com.mitanix.base.domain.AppContextHolder

/**
 * The id this device signs in with: the sign-in code is issued for this e-mail and device, and the
 * answer must come from the same device.
 */
fun AppContextHolder.deviceId(): String =
    Settings.Secure.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
