/*
 * Response body listing the building's locations that have neighbour companies; the list is
 * required.
 */
package com.mitanix.component_neighbours.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.LocationJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetNeighboursLocationsResponseJson(
    val locations: List<LocationJson>
)
