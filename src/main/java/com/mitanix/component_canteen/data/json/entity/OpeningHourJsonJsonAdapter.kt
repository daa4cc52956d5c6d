package com.mitanix.component_canteen.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class OpeningHourJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OpeningHourJson>() {
    /**
     * The order of these names fixes the indexes matched in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "day", "from", "to", "from_iso", "to_iso", "opened",
            "is_today")
    /**
     * A boxed Long lets a JSON null for id pass without an error, unlike the lunch menu adapter.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "id")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "day")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "opened")

    /**
     * The capacity is 37: 21 for "GeneratedJsonAdapter(", 15 for the type name and 1 for ")".
     */
    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").
    append("OpeningHourJson").append(')') }

    override fun fromJson(reader: JsonReader): OpeningHourJson {
        var localId: Long? = null
        var localDay: String? = null
        var localFrom: String? = null
        var localTo: String? = null
        var localFromIso: String? = null
        var localToIso: String? = null
        var localOpened: Boolean? = null
        var localIsToday: Boolean? = null

        reader.beginObject()
        // No default mask is needed. With no defaults, an absent key and a null both leave the
        // local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { localId = longAdapter.fromJson(reader) }
                1 -> { localDay = stringAdapter.fromJson(reader) }
                2 -> { localFrom = stringAdapter.fromJson(reader) }
                3 -> { localTo = stringAdapter.fromJson(reader) }
                4 -> { localFromIso = stringAdapter.fromJson(reader) }
                5 -> { localToIso = stringAdapter.fromJson(reader) }
                6 -> { localOpened = booleanAdapter.fromJson(reader) }
                7 -> { localIsToday = booleanAdapter.fromJson(reader) }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Nothing is required, so an empty JSON object yields an instance with all fields null.
        return OpeningHourJson(
            id = localId,
            day = localDay,
            from = localFrom,
            to = localTo,
            from_iso = localFromIso,
            to_iso = localToIso,
            opened = localOpened,
            is_today = localIsToday
        )
    }

    /**
     * An input object can round-trip with extra fields dropped. Null fields are emitted only if
     * the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: OpeningHourJson?) {
        val nonNullValue = value
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, nonNullValue.id)
        writer.name("day")
        stringAdapter.toJson(writer, nonNullValue.day)
        writer.name("from")
        stringAdapter.toJson(writer, nonNullValue.from)
        writer.name("to")
        stringAdapter.toJson(writer, nonNullValue.to)
        writer.name("from_iso")
        stringAdapter.toJson(writer, nonNullValue.from_iso)
        writer.name("to_iso")
        stringAdapter.toJson(writer, nonNullValue.to_iso)
        writer.name("opened")
        booleanAdapter.toJson(writer, nonNullValue.opened)
        writer.name("is_today")
        booleanAdapter.toJson(writer, nonNullValue.is_today)
        writer.endObject()
    }
}
