package com.mitanix.baseapp.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Body of POST token: the client (user uuid) and its refresh token.
 */
@Keep
@JsonClass(generateAdapter = true)
data class RefreshTokenRequestJson(val uuid: String?, val refresh_token: String?)
