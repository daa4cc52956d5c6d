/*
 * Holds the building block of the about payload: a name, address, description and a gallery list
 * of images, each optional.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutBuildingJson(
    val name: String? = null,
    val address: String? = null,
    val description: String? = null,
    val gallery: List<ImageJson>? = null
)
