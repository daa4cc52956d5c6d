package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass


/**
 * Switches one notification on (true) or off (false).
 */
@Keep
@JsonClass(generateAdapter = true)
data class EnableNotificationRequestJson(
    val enabled: Boolean
)
