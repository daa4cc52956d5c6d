/*
 * Request body that carries a card state, defaulting to "lost" when unset.
 */
package com.mitanix.component_access.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MarkCardAsLostRequestJson(
    var state: String = "lost"
)
