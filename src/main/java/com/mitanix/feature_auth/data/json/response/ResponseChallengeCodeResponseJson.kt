package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

/**
 * Tokens of the new session and the signed-in user, given for a correct code.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ResponseChallengeCodeResponseJson(
    val access_token: String,
    val expires: String,
    val refresh_token: String,
    val user: UserJson
)
