/*
 * Converts GetIssueVirtualCardResponseJson to and from a JSON object with a required boolean
 * success and an optional string invitation_code. fromJson accepts the keys in any order and skips
 * unknown ones. It checks that success was seen only after the object has ended. toJson writes
 * success, then invitation_code.
 */
package eu.dralania.sharryaccess.data.json.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetIssueVirtualCardResponseJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetIssueVirtualCardResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success", "invitation_code")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "success")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "invitation_code")

    override fun fromJson(reader: JsonReader): GetIssueVirtualCardResponseJson {
        var success: Boolean? = null
        var invitationCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for success fails here at once, while a missing key fails
                // only at construction. If a key repeats, the last value read is kept.
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                1 -> invitationCode = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName consumes the key and skipValue consumes the whole value, including
                    // nested objects or arrays, so both calls are needed to keep the loop aligned
                    // on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetIssueVirtualCardResponseJson(
            success = success ?: throw Util.missingProperty("success", "success", reader),
            invitation_code = invitationCode
        )
    }

    override fun toJson(writer: JsonWriter, value: GetIssueVirtualCardResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value.success)
        writer.name("invitation_code")
        stringAdapter.toJson(writer, value.invitation_code)
        writer.endObject()
    }

    /**
     * 53 is the exact length of the built text: 21 for the prefix, 31 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter(").append("GetIssueVirtualCardResponseJson").append(')') }
}
