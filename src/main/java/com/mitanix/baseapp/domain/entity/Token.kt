package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

/**
 * expires is the ISO date-time text the server sent (see RefreshTokenResponseJson).
 */
@JsonClass(generateAdapter = true)
data class Token(val accessToken: String, val refreshToken: String, val expires: String)
