package com.mitanix.baseapp.data.json.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * Permission flags as the API names them (snake_case of UserPermissions); absent means not granted.
 */
@Keep
@JsonClass(generateAdapter = true)
data class UserPermissionsJson(val flags: Map<String, Boolean> = emptyMap()) {
    fun granted(name: String) = flags[name] == true
}
