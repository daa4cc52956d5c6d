package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.mitanix.baseapp.data.json.entity.UserStatusJson
import com.squareup.moshi.JsonClass

/**
 * Answer to a code request: the status of the e-mail's user and, for an unknown or preregistered
 * user, the companies with their buildings and floors to choose from.
 */
@Keep
@JsonClass(generateAdapter = true)
data class ChallengeCodeResponseJson(
    val user_status: UserStatusJson?,
    val companies: List<CompanyDetailJson> = emptyList()
)
