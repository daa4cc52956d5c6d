/*
 * Converts between JSON objects and SettingsModulesJson using Moshi. The constructor asks the
 * given Moshi for one adapter per distinct property type, so the seven BaseSettingsModuleJson
 * properties share a single adapter. fromJson walks the object's keys once. It matches each key
 * against options by index, hands the value to the matching adapter, and then builds the data
 * class. toJson writes all twelve keys in a fixed order through the same adapters.
 */
package com.mitanix.component_settings.data.json.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * The adapter holds only adapters fixed at construction, and all parsing state lives in local
 * variables of fromJson.
 */
class SettingsModulesJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<SettingsModulesJson>() {
    /**
     * The positions here are the indices that selectName returns, so this order must match the
     * when branches in fromJson. For example, "parking" sits at position 7 and lands in branch 7.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access", "community", "events", "facility_reports", "forums_and_market", "guestbook", "news", "parking", "reservations", "special_offers", "transport", "tutorial")
    private val nullableAccessSettingsModuleJsonAdapter: JsonAdapter<AccessSettingsModuleJson?> =
        moshi.adapter(AccessSettingsModuleJson::class.java, emptySet(), "access")
    private val nullableCommunitySettingsModuleJsonAdapter: JsonAdapter<CommunitySettingsModuleJson?> =
        moshi.adapter(CommunitySettingsModuleJson::class.java, emptySet(), "community")
    /**
     * This adapter is labelled "events" but is reused for all seven BaseSettingsModuleJson
     * properties, from events through transport.
     */
    private val nullableBaseSettingsModuleJsonAdapter: JsonAdapter<BaseSettingsModuleJson?> =
        moshi.adapter(BaseSettingsModuleJson::class.java, emptySet(), "events")
    private val nullableGuestbookSettingsModuleJsonAdapter:
            JsonAdapter<GuestbookSettingsModuleJson?> =
        moshi.adapter(GuestbookSettingsModuleJson::class.java, emptySet(), "guestbook")
    private val nullableParkingSettingsModuleJsonAdapter:
            JsonAdapter<ParkingSettingsModuleJson?> =
        moshi.adapter(ParkingSettingsModuleJson::class.java, emptySet(), "parking")
    /**
     * Boolean::class.javaObjectType gives the boxed java.lang.Boolean, because a primitive boolean
     * cannot be a type argument of the map type.
     */
    private val nullableMapOfStringBooleanAdapter: JsonAdapter<Map<String, Boolean>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
            Boolean::class.javaObjectType), emptySet(), "tutorial")

    /**
     * Keys may arrive in any order. A key that appears twice keeps its last value, and a key that
     * never appears leaves its property null.
     */
    override fun fromJson(reader: JsonReader): SettingsModulesJson {
        var access: AccessSettingsModuleJson? = null
        var community: CommunitySettingsModuleJson? = null
        var events: BaseSettingsModuleJson? = null
        var facility_reports: BaseSettingsModuleJson? = null
        var forums_and_market: BaseSettingsModuleJson? = null
        var guestbook: GuestbookSettingsModuleJson? = null
        var news: BaseSettingsModuleJson? = null
        var parking: ParkingSettingsModuleJson? = null
        var reservations: BaseSettingsModuleJson? = null
        var special_offers: BaseSettingsModuleJson? = null
        var transport: BaseSettingsModuleJson? = null
        var tutorial: Map<String, Boolean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed
            // there.
            when (reader.selectName(options)) {
                0 -> access = nullableAccessSettingsModuleJsonAdapter.fromJson(reader)
                1 -> community = nullableCommunitySettingsModuleJsonAdapter.fromJson(reader)
                2 -> events = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                3 -> facility_reports = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                4 -> forums_and_market = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                5 -> guestbook = nullableGuestbookSettingsModuleJsonAdapter.fromJson(reader)
                6 -> news = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                7 -> parking = nullableParkingSettingsModuleJsonAdapter.fromJson(reader)
                8 -> reservations = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                9 -> special_offers = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                10 -> transport = nullableBaseSettingsModuleJsonAdapter.fromJson(reader)
                11 -> tutorial = nullableMapOfStringBooleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName has already consumed the key, so this call drops the whole value,
                    // including any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        // This consumes the closing brace, so a reader that contains this object can continue past
        // it.
        reader.endObject()
        return SettingsModulesJson(
            access = access,
            community = community,
            events = events,
            facility_reports = facility_reports,
            forums_and_market = forums_and_market,
            guestbook = guestbook,
            news = news,
            parking = parking,
            reservations = reservations,
            special_offers = special_offers,
            transport = transport,
            tutorial = tutorial
        )
    }

    /**
     * A null value is rejected here, so callers that need to write null must wrap this adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SettingsModulesJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All twelve keys are written in the same order as options. Whether a null property comes
        // out as null or is left out depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("access")
        nullableAccessSettingsModuleJsonAdapter.toJson(writer, value_.access)
        writer.name("community")
        nullableCommunitySettingsModuleJsonAdapter.toJson(writer, value_.community)
        writer.name("events")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.events)
        writer.name("facility_reports")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.facility_reports)
        writer.name("forums_and_market")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.forums_and_market)
        writer.name("guestbook")
        nullableGuestbookSettingsModuleJsonAdapter.toJson(writer, value_.guestbook)
        writer.name("news")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.news)
        writer.name("parking")
        nullableParkingSettingsModuleJsonAdapter.toJson(writer, value_.parking)
        writer.name("reservations")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.reservations)
        writer.name("special_offers")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.special_offers)
        writer.name("transport")
        nullableBaseSettingsModuleJsonAdapter.toJson(writer, value_.transport)
        writer.name("tutorial")
        nullableMapOfStringBooleanAdapter.toJson(writer, value_.tutorial)
        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(", 19 for
        // the class name and 1 for the closing parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("SettingsModulesJson").append(')')
        }
    }
}
