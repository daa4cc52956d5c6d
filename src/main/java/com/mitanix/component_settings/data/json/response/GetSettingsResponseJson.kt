/*
 * Wraps the settings payload held under the top-level JSON "data" key.
 */
package com.mitanix.component_settings.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetSettingsResponseJson(
    val data: SettingsDataResponseJson
)
