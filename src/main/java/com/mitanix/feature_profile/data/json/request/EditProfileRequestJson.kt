package com.mitanix.feature_profile.data.json.request

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.data.json.entity.UserJson

/**
 * The edited profile (name, location) of the signed-in user.
 */
@Keep
@JsonClass(generateAdapter = true)
data class EditProfileRequestJson(
    val user: UserJson
)
