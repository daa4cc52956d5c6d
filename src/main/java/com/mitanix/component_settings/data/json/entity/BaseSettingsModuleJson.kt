package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * A settings module that carries only its on/off flag, like {"enabled":true}; the modules with more
 * fields extend it.
 */
@JsonClass(generateAdapter = true)
@Keep
open class BaseSettingsModuleJson(
    open val enabled: Boolean?
)
