/*
 * Describes the company attached to a parking spot as Moshi reads it from JSON, with uuid as the
 * only required value.
 */
package com.mitanix.component_access.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(
    generateAdapter = true
)
/**
 * Every field except uuid defaults to null, so an object carrying only a uuid decodes.
 * office_manager_email and password_policy accept any JSON value.
 */
data class ParkingSpotCompanyJson(
        val uuid: String,
        val cms_created: String? = null,
        val cms_updated: String? = null,
        val email: String? = null,
        val facebook: String? = null,
        val guaranteed_spots: Int? = null,
        val linkedin: String? = null,
        val logo: ImageJson? = null,
        val name: String? = null,
        val office_manager_email: Any? = null,
        val password_policy: Any? = null,
        val phone: String? = null,
        val position: Int? = null,
        val show_in_neighbours: Boolean? = null,
        val spots_count: ParkingSpotsJson? = null,
        val url: String? = null
)
