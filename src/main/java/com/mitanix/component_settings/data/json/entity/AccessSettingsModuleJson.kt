/*
 * Moshi data model for one settings module; all fields are nullable, so missing keys read as null,
 * and enabled is forwarded to the base constructor.
 */
package com.mitanix.component_settings.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class AccessSettingsModuleJson(
    val acs_photo_enabled: Boolean?,
    override val enabled: Boolean?,
    val lock_code: String?,
    val cards_provider: String?,
    val elevators_precall_enabled: Boolean?,
    val elevators_precall_default: Boolean?,
) : BaseSettingsModuleJson(enabled)
