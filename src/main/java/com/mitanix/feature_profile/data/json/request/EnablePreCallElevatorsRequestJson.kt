package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass


/**
 * Switches the elevator pre-call on or off.
 */
@Keep
@JsonClass(generateAdapter = true)
data class EnablePreCallElevatorsRequestJson(
    val precall_elevators: Boolean
)
