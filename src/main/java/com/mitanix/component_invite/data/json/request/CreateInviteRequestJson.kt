/*
 * Holds the body for creating an invitation. @Json maps the camel-case properties to snake_case
 * keys, and from, to, guests and allowParking are required.
 */
package com.mitanix.component_invite.data.json.request

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.GuestJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CreateInviteRequestJson(
    @Json(name = "date_from") val from: String,
    @Json(name = "date_to") val to: String,
    val guests: List<GuestJson>,
    val language: String?,
    @Json(name = "reception_uuid") val receptionUuid: String?,
    @Json(name = "allow_parking") val allowParking: Boolean
)
