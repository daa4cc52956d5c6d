/*
 * Moshi model of the departures answer: one required transports list of PublicTransportJson
 * entries.
 */
package com.mitanix.component_transport.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_transport.data.json.entity.PublicTransportJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetPublicTransportsResponseJson(
    val transports: List<PublicTransportJson>
)
