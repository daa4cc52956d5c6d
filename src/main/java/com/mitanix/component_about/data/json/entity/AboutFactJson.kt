/*
 * Holds one fact of the about payload as four optional strings: name, unit, value and icon.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class AboutFactJson(
    val name: String? = null,
    val unit: String? = null,
    val value: String? = null,
    val icon: String? = null
)
