/*
 * The top-level about payload: an image gallery, a list of facts, the building block and the
 * architect block, all optional.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutJson(
    val gallery: List<ImageJson>? = null,
    val facts: List<AboutFactJson>? = null,
    val about_building: AboutBuildingJson? = null,
    val architect: AboutArchitectJson? = null
)
