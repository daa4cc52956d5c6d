/*
 * One opening-hours entry from JSON whose eight fields are all optional and null by default, so
 * any key may be absent.
 */
package com.mitanix.component_canteen.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class OpeningHourJson(
    val id: Long? = null,
    val day: String? = null,
    val from: String? = null,
    val to: String? = null,
    val from_iso: String? = null,
    val to_iso: String? = null,
    val opened: Boolean? = null,
    val is_today: Boolean? = null
)
