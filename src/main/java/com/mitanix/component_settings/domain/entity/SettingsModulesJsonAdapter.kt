/*
 * Converts SettingsModules to and from a JSON object with twelve keys. Reading matches each key
 * against an options table and hands its value to the adapter for that property's type. For every
 * key it sees, it clears one bit in an int mask, and it skips unknown keys. If all twelve keys
 * appeared, it calls the primary constructor directly. Otherwise it calls, through a cached
 * reflective constructor, the defaults-aware constructor with the mask, so absent keys take their
 * declared defaults. Writing emits all twelve keys in a fixed order, using nested adapters
 * obtained from the Moshi instance passed in.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

class SettingsModulesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SettingsModules>() {
    /**
     * The index of each name here is what selectName returns and what the when branches below
     * match. Key i also owns bit i of the mask, so reordering this list means renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access",
        "community", "events", "facilityReports", "forumsAndMarket", "guestbook", "news",
        "parking", "reservations", "specialOffers", "transport", "tutorial")

    private val accessAdapter: JsonAdapter<AccessSettingsModule?> =
        moshi.adapter<AccessSettingsModule?>(AccessSettingsModule::class.java, emptySet(), "access")

    private val communityAdapter: JsonAdapter<CommunitySettingsModule?> =
        moshi.adapter<CommunitySettingsModule?>(CommunitySettingsModule::class.java, emptySet(),
            "community")

    /**
     * One adapter serves all seven BaseSettingsModule keys: events, facilityReports,
     * forumsAndMarket, news, reservations, specialOffers and transport.
     */
    private val nullableSettingModuleAdapter: JsonAdapter<BaseSettingsModule?> =
        moshi.adapter<BaseSettingsModule?>(BaseSettingsModule::class.java, emptySet(), "events")

    private val guestbookAdapter: JsonAdapter<GuestbookSettingsModule?> =
        moshi.adapter<GuestbookSettingsModule?>(GuestbookSettingsModule::class.java, emptySet(),
            "guestbook")

    private val parkingAdapter: JsonAdapter<ParkingSettingsModule?> =
        moshi.adapter<ParkingSettingsModule?>(ParkingSettingsModule::class.java, emptySet(),
            "parking")

    private val tutorialAdapter: JsonAdapter<TutorialSettingsModule?> =
        moshi.adapter<TutorialSettingsModule?>(TutorialSettingsModule::class.java, emptySet(), "tutorial")

    /**
     * Caches the reflective constructor after the first read that lacks a key. Being volatile lets
     * other threads see the stored value, and two threads racing on the first lookup just store
     * the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SettingsModules>? = null

    override fun fromJson(reader: JsonReader): SettingsModules {
        var result0: AccessSettingsModule? = null
        var result1: CommunitySettingsModule? = null
        var result2: BaseSettingsModule? = null
        var result3: BaseSettingsModule? = null
        var result4: BaseSettingsModule? = null
        var result5: GuestbookSettingsModule? = null
        var result6: BaseSettingsModule? = null
        var result7: ParkingSettingsModule? = null
        var result8: BaseSettingsModule? = null
        var result9: BaseSettingsModule? = null
        var result10: BaseSettingsModule? = null
        var result11: TutorialSettingsModule? = null
        // Starts with every bit set, and bit i is cleared when key i is read, whatever its value.
        // For example, an object with only access and news leaves mask0 at 0xffffffbe, with bits 0
        // and 6 cleared.
        var mask0 = -1 //mask for if all params are explicitly set in json

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier result and clears a bit that is already
            // cleared, so the last value wins.
            mask0 = when (reader.selectName(this.options)) {
                0 -> {
                    result0 = this.accessAdapter.fromJson(reader)
                    mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    result1 = this.communityAdapter.fromJson(reader)
                    mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    result2 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    result3 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    result4 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    result5 = this.guestbookAdapter.fromJson(reader)
                    mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    result6 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    result7 = this.parkingAdapter.fromJson(reader)
                    mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    result8 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    result9 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    result10 = this.nullableSettingModuleAdapter.fromJson(reader)
                    mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    result11 = this.tutorialAdapter.fromJson(reader)
                    mask0 and 0xfffff7ff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its value must be consumed so the reader stays positioned
                    // on the next pair and unrecognized fields do not fail the read.
                    reader.skipValue()
                    mask0
                }
                else -> mask0
            }
        }
        reader.endObject()

        // 0xfffff000 has exactly the low twelve bits cleared, meaning every key appeared, so the
        // plain constructor can take all values as read.
        if (mask0 == 0xfffff000.toInt()) {
            return SettingsModules(
                access = result0,
                community = result1,
                events = result2,
                facilityReports = result3,
                forumsAndMarket = result4,
                guestbook = result5,
                news = result6,
                parking = result7,
                reservations = result8,
                specialOffers = result9,
                transport = result10,
                tutorial = result11,
            )
        } else {
            // Here at least one key was absent, and the constructor that takes the mask applies
            // the declared default for each parameter whose bit is still set.
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The signature lists the twelve property types, then an int mask, then the
                // default-constructor marker, matching the constructor Kotlin provides for classes
                // whose parameters have defaults.
                localConstructor = SettingsModules::class.java.getDeclaredConstructor(
                    AccessSettingsModule::class.java, CommunitySettingsModule::class.java,
                    BaseSettingsModule::class.java, BaseSettingsModule::class.java,
                    BaseSettingsModule::class.java, GuestbookSettingsModule::class.java,
                    BaseSettingsModule::class.java, ParkingSettingsModule::class.java,
                    BaseSettingsModule::class.java, BaseSettingsModule::class.java,
                    BaseSettingsModule::class.java, TutorialSettingsModule::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }

            // Passes mask0 as the int and null for the marker. With the example mask 0xffffffbe,
            // access and news keep their read values and the other ten take their defaults, all
            // null here.
            return localConstructor!!.newInstance(
                result0, result1, result2, result3, result4, result5, result6, result7, result8,
                result9, result10, result11, mask0, null
            )
        }
    }

    /**
     * Rejects a null SettingsModules outright, then writes every key in a fixed order and passes
     * null module values to the nested adapters rather than skipping the key here.
     */
    override fun toJson(writer: JsonWriter, value: SettingsModules?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access")
        this.accessAdapter.toJson(writer, value.access)
        writer.name("community")
        this.communityAdapter.toJson(writer, value.community)
        writer.name("events")
        this.nullableSettingModuleAdapter.toJson(writer, value.events)
        writer.name("facilityReports")
        this.nullableSettingModuleAdapter.toJson(writer, value.facilityReports)
        writer.name("forumsAndMarket")
        this.nullableSettingModuleAdapter.toJson(writer, value.forumsAndMarket)
        writer.name("guestbook")
        this.guestbookAdapter.toJson(writer, value.guestbook)
        writer.name("news")
        this.nullableSettingModuleAdapter.toJson(writer, value.news)
        writer.name("parking")
        this.parkingAdapter.toJson(writer, value.parking)
        writer.name("reservations")
        this.nullableSettingModuleAdapter.toJson(writer, value.reservations)
        writer.name("specialOffers")
        this.nullableSettingModuleAdapter.toJson(writer, value.specialOffers)
        writer.name("transport")
        this.nullableSettingModuleAdapter.toJson(writer, value.transport)
        writer.name("tutorial")
        this.tutorialAdapter.toJson(writer, value.tutorial)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 37 is the exact length of the returned string.
        val stringBuilder = StringBuilder(37)
        stringBuilder.append("GeneratedJsonAdapter(").append("SettingsModules").append(')')
        return stringBuilder.toString()
    }
}
