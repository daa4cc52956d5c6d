package com.mitanix.feature_auth.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * The user's name and an optional message for the people who verify the account by hand.
 */
@Keep
@JsonClass(generateAdapter = true)
data class VerificationJson(
    val first_name: String,
    val last_name: String,
    val message: String?
)
