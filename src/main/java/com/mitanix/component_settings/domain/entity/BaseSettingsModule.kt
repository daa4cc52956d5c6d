package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

/**
 * like: {"enabled":true}
 */
@JsonClass(generateAdapter = true)
open class BaseSettingsModule(
    open val enabled: Boolean? = false
)
