/*
 * Wraps the canteen detail response: one required canteen object under the key canteen.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCanteenDetailResponseJson(
    val canteen: CanteenJson
)
