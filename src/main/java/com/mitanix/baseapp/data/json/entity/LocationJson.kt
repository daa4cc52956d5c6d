/*
 * A location as the API sends it; sub_locations nests child locations of the same shape.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class LocationJson(
    val id: Long,
    val name: String? = null,
    val sub_locations: List<LocationJson>? = null
)
