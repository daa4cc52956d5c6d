/*
 * Holds the architect block of the about payload: a name, company, quote and image, each optional
 * and null when absent.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutArchitectJson(
    val name: String? = null,
    val company: String? = null,
    val quote: String? = null,
    val image: ImageJson? = null
)
