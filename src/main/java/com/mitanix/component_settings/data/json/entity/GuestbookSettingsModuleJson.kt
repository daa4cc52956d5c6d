/*
 * Holds just the nullable enabled flag, which is handed to the base class constructor unchanged.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GuestbookSettingsModuleJson(
    override val enabled: Boolean?,
) : BaseSettingsModuleJson(enabled)
