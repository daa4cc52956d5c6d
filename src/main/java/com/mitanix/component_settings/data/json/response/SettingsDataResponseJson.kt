/*
 * Holds three optional settings sections that each default to null, so a response may carry any
 * subset of them, such as only "app".
 */
package com.mitanix.component_settings.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_settings.data.json.entity.SettingsAppJson
import com.mitanix.component_settings.data.json.entity.SettingsGeneralJson
import com.mitanix.component_settings.data.json.entity.SettingsModulesJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class SettingsDataResponseJson(
        val general: SettingsGeneralJson? = null,
        val app: SettingsAppJson? = null,
        val modules: SettingsModulesJson? = null
)
