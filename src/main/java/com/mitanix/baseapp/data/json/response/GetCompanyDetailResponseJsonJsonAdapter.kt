/*
 * Maps the single-key JSON object {"company": ...} to and from GetCompanyDetailResponseJson. The
 * nested object goes to a CompanyDetailJson adapter that Moshi supplies at construction. On read,
 * keys other than "company" are skipped and a repeated "company" replaces the earlier value. The
 * field is required in two places: an explicit null fails as soon as it is read, and an absent key
 * fails once the object is closed. On write, a null response throws, and the company is written
 * under the same key.
 */
package com.mitanix.baseapp.data.json.response

import com.mitanix.baseapp.data.json.entity.CompanyDetailJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetCompanyDetailResponseJsonJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetCompanyDetailResponseJson>() {
    private val options: JsonReader.Options = JsonReader.Options.of("company")

    /**
     * Looked up once per adapter instance, so each read and write reuses the same delegate.
     */
    private val companyAdapter: JsonAdapter<CompanyDetailJson> =
        moshi.adapter<CompanyDetailJson>(
            CompanyDetailJson::class.java,
            emptySet<Annotation?>(), "company"
        )

    override fun fromJson(reader: JsonReader): GetCompanyDetailResponseJson {
        reader.beginObject()
        var company: CompanyDetailJson? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    company = companyAdapter.fromJson(reader)
                    if (company == null) {
                        throw Util.unexpectedNull("company", "company", reader)
                    }
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return GetCompanyDetailResponseJson(
            company ?: throw Util.missingProperty("company", "company", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GetCompanyDetailResponseJson?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("company")
        companyAdapter.toJson(writer, value.company)
        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("GetCompanyDetailResponseJson").append(')')
    }
}
