package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * type is the agreement name ("privacy", "terms"); is_valid whether the user's consent is current.
 */
@Keep
@JsonClass(generateAdapter = true)
data class UserAgreementJson(val type: String? = null, val is_valid: Boolean? = null)
