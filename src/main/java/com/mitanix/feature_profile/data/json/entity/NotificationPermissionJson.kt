package com.mitanix.feature_profile.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass


/**
 * One e-mail notification the user can switch on or off.
 */
@Keep
@JsonClass(generateAdapter = true)
data class NotificationPermissionJson(
    val uuid: String,
    val enabled: Boolean? = null,
    val name: String? = null
)
