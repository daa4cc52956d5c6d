/*
 * Holds the list of places that the response JSON object carries.
 */
package com.mitanix.component_about.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_about.data.json.entity.PlaceJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetPlacesResponseJson(
    val places: List<PlaceJson>
)
