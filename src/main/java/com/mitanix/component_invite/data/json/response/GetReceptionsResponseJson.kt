/*
 * Response body for the reception list; receptions is null when the key is absent.
 */
package com.mitanix.component_invite.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_invite.data.json.entity.ReceptionJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetReceptionsResponseJson(
    val receptions: List<ReceptionJson>?
)
