package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.feature_profile.domain.entity.EnablePreCallElevators

/**
 * Whether the elevator pre-call is on.
 */
@Keep
@JsonClass(generateAdapter = true)
data class PreCallElevatorsResponseJson(
    val data: EnablePreCallElevators
)
