/*
 * Converts GetGuidesResponseJson to and from a JSON object with "paging" and "guides" keys through
 * Moshi. fromJson reads the keys in any order into local nullable variables, hands each value to a
 * nested adapter, skips unknown keys and builds the object only once both keys were seen. toJson
 * writes both keys in fixed order. The option list and both nested adapters are built once in the
 * constructor and reused on every call.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_about.data.json.entity.GuideJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class GetGuidesResponseJsonJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetGuidesResponseJson>() {
    /**
     * selectName returns the position of a matched name in this list, so the order must match the
     * when branches 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("paging", "guides")

    private val pagingAdapter: JsonAdapter<PagingJson> = moshi.adapter(PagingJson::class.java,
            emptySet(), "paging")

    private val guidesAdapter: JsonAdapter<List<GuideJson>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GuideJson::class.java),
            emptySet(), "guides")

    public override fun fromJson(reader: JsonReader): GetGuidesResponseJson {
        var paging: PagingJson? = null
        var guides: List<GuideJson>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws here instead of being stored; a repeated key simply
                // overwrites the earlier value.
                0 -> paging = pagingAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("paging", "paging", reader)
                1 -> guides = guidesAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("guides", "guides", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects included, so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object fails here: {"guides":[]} throws missingProperty for
        // paging.
        return GetGuidesResponseJson(
            paging = paging ?: throw Util.missingProperty("paging", "paging", reader),
            guides = guides ?: throw Util.missingProperty("guides", "guides", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: GetGuidesResponseJson?) {
        // A null value is refused; nullSafe() is the way to write nulls.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paging")
        pagingAdapter.toJson(writer, value.paging)
        writer.name("guides")
        guidesAdapter.toJson(writer, value.guides)
        writer.endObject()
    }

    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("GetGuidesResponseJson").append(')') }
}
