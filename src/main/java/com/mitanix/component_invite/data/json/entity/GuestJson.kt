/*
 * Holds one guest: an identifier, name parts, email, status, language and a trusted flag, all
 * nullable so any of them may be absent.
 */
package com.mitanix.component_invite.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GuestJson(
    val id: String?,
    val name: String?,
    val surname: String?,
    val fullname: String?,
    val email: String?,
    val status: String?,
    val language: String?,
    val trusted: Boolean?
)
