package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.VerificationStatusJson
import com.squareup.moshi.JsonClass

/**
 * State of the verification request just made.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CreateUserVerificationResponseJson(
    val status: VerificationStatusJson?
)
