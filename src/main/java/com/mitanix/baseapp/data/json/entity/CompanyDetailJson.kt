/*
 * Company with a required numeric id, an optional name and an optional list of LocationJson trees.
 */
package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CompanyDetailJson(
    val id: Long,
    val name: String? = null,
    val locations: List<LocationJson>? = null
)
