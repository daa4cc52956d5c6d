/*
 * Converts GetUserResponseJson to and from a JSON object with one required "user" key. The nested
 * value goes to a UserJson adapter that Moshi supplies when this adapter is built. fromJson must
 * see a non-null "user" before the object ends, and it skips unknown keys. toJson mirrors this and
 * writes only "user".
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.UserJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetUserResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetUserResponseJson>() {
    /**
     * selectName returns 0 for "user" and -1 for any other name, and the when below branches on
     * those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val userAdapter: JsonAdapter<UserJson> = moshi.adapter<UserJson>(
        UserJson::class.java,
        emptySet<Annotation?>(), "user"
    )

    override fun fromJson(reader: JsonReader): GetUserResponseJson {
        reader.beginObject()
        var user: UserJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    user = userAdapter.fromJson(reader)
                    if (user == null) {
                        throw Util.unexpectedNull("user", "user", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // For {"user": null} the error comes from the null check above. For {} it comes from the
        // elvis below, after endObject.
        reader.endObject()
        return GetUserResponseJson(
            user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetUserResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("GetUserResponseJson").append(')')
    }
}
