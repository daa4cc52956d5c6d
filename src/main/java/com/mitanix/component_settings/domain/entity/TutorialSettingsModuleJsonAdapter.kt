/*
 * Reads and writes TutorialSettingsModule as a JSON object with one key, tutorialFeatures, whose
 * array goes to a Moshi list adapter for TutorialFeature. Reading skips every other key and always
 * calls the constructor, leaving the list null when the key is absent.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TutorialSettingsModuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TutorialSettingsModule>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tutorialFeatures")

    /**
     * Built from a parameterized List<TutorialFeature> type so that each array element goes
     * through Moshi's TutorialFeature adapter.
     */
    private val listOfTutorialFeatureAdapter: JsonAdapter<List<TutorialFeature>?> =
        moshi.adapter<List<TutorialFeature>?>(Types.newParameterizedType(List::class.java, TutorialFeature::class.java),
            emptySet(), "tutorialFeatures")

    override fun fromJson(reader: JsonReader): TutorialSettingsModule {
        var result0: List<TutorialFeature>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    result0 = this.listOfTutorialFeatureAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // No mask is needed here, because the one property has no default value and whatever was
        // read, or null, is passed straight through.
        return TutorialSettingsModule(
            tutorialFeatures = result0
        )
    }

    override fun toJson(writer: JsonWriter, value: TutorialSettingsModule?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tutorialFeatures")
        this.listOfTutorialFeatureAdapter.toJson(writer, value.tutorialFeatures)
        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 44 is the exact length of the returned string.
        val stringBuilder = StringBuilder(44)
        stringBuilder.append("GeneratedJsonAdapter(").append("TutorialSettingsModule").append(')')
        return stringBuilder.toString()
    }
}
