/*
 * Holds one place as read from JSON, with property names equal to the JSON keys. Only id, name,
 * gps and icon have no default and must be present; every other field falls back to null, and
 * categories use PlaceCategoryJson.
 */
package com.mitanix.component_about.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.AddressJson
import com.mitanix.baseapp.data.json.entity.ImageJson
import location.GpsJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class PlaceJson(
    val id: Long,
    val name: String,
    val content: String? = null,
    val annotation: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val url: String? = null,
    val distance: String? = null,
    val facebook: String? = null,
    val address: AddressJson? = null,
    val gps: GpsJson,
    val places_categories: List<PlaceCategoryJson>? = null,
    val is_open: Boolean? = null,
    val enabled: Boolean? = null,
    val retailer: Boolean? = null,
    val icon: String,
    val images: List<ImageJson>? = null
)
