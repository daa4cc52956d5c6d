/*
 * Holds the single event of an item response, read and written by a Moshi-generated adapter.
 */
package com.mitanix.component_event.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_event.data.json.entity.EventJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetEventItemResponseJson(
    val event: EventJson
)
