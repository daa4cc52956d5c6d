/*
 * Reads and writes GetCompanySettingsAllAsVipsResponseJson as a JSON object with a single known
 * key, company_setting, and hands the nested value to Moshi's adapter for
 * CompanySettingsAllAsVipsJson. fromJson walks the object key by key, keeps the company_setting
 * value and discards every other key, so the field stays null when the key is absent. toJson
 * writes the company_setting name on every call.
 */
package com.mitanix.component_invite.data.json.response

import com.mitanix.component_invite.data.json.entity.CompanySettingsAllAsVipsJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

// Written by hand in the form Moshi's Kotlin codegen gives, because kapt does not run in this build.
class GetCompanySettingsAllAsVipsResponseJsonJsonAdapter(moshi: Moshi) : JsonAdapter<GetCompanySettingsAllAsVipsResponseJson>() {
    /**
     * Index 0 here is the 0 branch in fromJson's when, so a key added to this list needs a
     * matching branch at its position.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("company_setting")
    private val companySettingsAllAsVipsJsonAdapter: JsonAdapter<CompanySettingsAllAsVipsJson?> = moshi.adapter(CompanySettingsAllAsVipsJson::class.java)

    override fun fromJson(reader: JsonReader): GetCompanySettingsAllAsVipsResponseJson {
        var company_setting: CompanySettingsAllAsVipsJson? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> { company_setting = companySettingsAllAsVipsJsonAdapter.fromJson(reader) }
                -1 -> {
                    // An unknown key such as "extra": 1 gives -1, and both its name and its value
                    // are skipped so the reader moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetCompanySettingsAllAsVipsResponseJson(
            company_setting = company_setting
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetCompanySettingsAllAsVipsResponseJson?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company_setting")
        companySettingsAllAsVipsJsonAdapter.toJson(writer, value_.company_setting)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GetCompanySettingsAllAsVipsResponseJson)"
}
