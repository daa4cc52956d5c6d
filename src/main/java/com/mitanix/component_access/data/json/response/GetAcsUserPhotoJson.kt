/*
 * Wraps the response's required data object, an AcsUserPhotoJson, read from the JSON key data.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_access.data.json.entity.AcsUserPhotoJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetAcsUserPhotoJson(val data: AcsUserPhotoJson)
