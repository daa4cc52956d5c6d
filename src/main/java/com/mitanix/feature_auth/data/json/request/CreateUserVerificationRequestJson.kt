package com.mitanix.feature_auth.data.json.request

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationJson
import com.squareup.moshi.JsonClass

/**
 * Asks for a manual verification of the signed-in user.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CreateUserVerificationRequestJson(
    val verification: VerificationJson
)
