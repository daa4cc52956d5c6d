package com.mitanix.feature_profile.domain.entity

/** One e-mail notification the user can switch on or off ([enabled]), shown as [title]. */
data class NotificationPermission(
    val uuid: String,
    var enabled: Boolean,
    val title: String?
)
