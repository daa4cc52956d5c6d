package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Answers a sign-in challenge with the 4-digit code sent to the e-mail.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ResponseChallengeCodeRequestJson(
    val email: String,
    val code: String,
    @Json(name = "device_id") val deviceId: String?
)
