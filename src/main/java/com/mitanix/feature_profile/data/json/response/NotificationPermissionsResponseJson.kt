package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.feature_profile.data.json.entity.NotificationPermissionJson

/**
 * The user's notification permissions.
 */
@Keep
@JsonClass(generateAdapter = true)
data class NotificationPermissionsResponseJson(
    val notifications: List<NotificationPermissionJson>? = null
)
