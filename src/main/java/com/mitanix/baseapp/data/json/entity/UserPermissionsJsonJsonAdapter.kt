/*
 * Maps UserPermissionsJson to a flat JSON object of permission name to flag and back, using one
 * Map adapter in both directions. A JSON null object gives an empty flags map through orEmpty.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserPermissionsJsonJsonAdapter(moshi: Moshi) : JsonAdapter<UserPermissionsJson>() {
    /**
     * The values are boxed Booleans, so entries with a JSON null parse instead of failing.
     */
    private val mapAdapter: JsonAdapter<Map<String, Boolean?>> = moshi.adapter(
            Types.newParameterizedType(Map::class.java, String::class.java, Boolean::class.javaObjectType))

    // The whole object is read as flag name -> value; null values count as not granted.
    override fun fromJson(reader: JsonReader): UserPermissionsJson =
        UserPermissionsJson(mapAdapter.fromJson(reader).orEmpty().mapValues { it.value == true })

    override fun toJson(writer: JsonWriter, value_: UserPermissionsJson?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        // Writes the flags map directly, which produces the same shape the reader accepts.
        mapAdapter.toJson(writer, value_.flags)
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserPermissionsJson)"
}
