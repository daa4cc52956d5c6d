/*
 * Holds one invitation as returned by the API. The id and the start and end strings are required;
 * the name, texts, guests, reception and parking flag are optional.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class InvitationJson(
    val id: Long,
    val name: String?,
    val title_generated: String?,
    val description: String?,
    val additional_info_invite: String?,
    val date_from: String,
    val date_to: String,
    val guests: List<GuestJson>?,
    val reception_uuid: String?,
    val allow_parking: Boolean?
)
