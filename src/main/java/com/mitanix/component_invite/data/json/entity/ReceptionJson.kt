/*
 * Holds one reception: a required uuid, an optional name and an optional default flag.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class ReceptionJson(
    val uuid: String,
    val name: String?,
    val is_default: Boolean?
)
