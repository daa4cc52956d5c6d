/*
 * Holds access_token, expires and refresh_token from a response. All three are required, non-null
 * strings.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class RefreshTokenResponseJson(
    val access_token: String,
    val expires: String,
    val refresh_token: String
)
