package com.mitanix.feature_profile.data.json.response

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.data.json.entity.UserJson

/**
 * The user as saved after an edit.
 */
@Keep
@JsonClass(generateAdapter = true)
data class EditProfileResponseJson(
    val user: UserJson
)
