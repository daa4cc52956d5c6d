/*
 * Moshi-serialised request body carrying the source and destination floors for an elevator call.
 */
package com.mitanix.component_elevators.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CallElevatorDestinationRequestJson(
    val source_floor: Long, val destination_floor: Long
)
