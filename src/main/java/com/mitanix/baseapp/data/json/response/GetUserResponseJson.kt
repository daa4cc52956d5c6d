/*
 * Wraps a JSON response carrying one required "user" object, parsed as UserJson.
 */
package com.mitanix.baseapp.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetUserResponseJson(
    val user: UserJson
)
