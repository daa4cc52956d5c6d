/*
 * Holds one place category read from JSON, in which only id and name must be present.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PlaceCategoryJson(
    val id: Long,
    val name: String,
    val description: String? = null,
    val icon: String? = null
)
