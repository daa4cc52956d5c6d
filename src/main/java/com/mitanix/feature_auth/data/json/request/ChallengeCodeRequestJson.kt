package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Asks for a sign-in code. type is "code_challenge" or "code_challenge_resend"; company, floor and
 * agree are sent only once the user picked a floor and accepted the privacy policy.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ChallengeCodeRequestJson(
    val email: String,
    @Json(name = "device_id") val deviceId: String?,
    val type: String,
    @Json(name = "company_id") val companyId: Long? = null,
    @Json(name = "floor_id") val floorId: Long? = null,
    val agree: Boolean? = null
)
