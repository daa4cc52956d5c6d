/*
 * Card record parsed from JSON; every field is nullable and has no default, while device and
 * serial_number are typed Any so they accept any JSON value shape.
 */
package com.mitanix.component_access.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CardDetailJson(
    val uuid: String?,
    val card_number: String?,
    val type: String?,
    val state: String?,
    val provider: String?,
    val facility_code: String?,
    val device: Any?,
    val serial_number: Any?,
    val created_at: String?,
)
