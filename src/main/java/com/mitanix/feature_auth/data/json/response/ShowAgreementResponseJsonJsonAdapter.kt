/*
 * Reads and writes ShowAgreementResponseJson as a JSON object with one agreement key. The nested
 * value goes to an AgreementJson adapter obtained from Moshi at construction. fromJson ignores
 * every other key and fails if agreement is absent or null. toJson rejects a null value instead of
 * writing JSON null.
 */
package com.mitanix.feature_auth.data.json.response

import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShowAgreementResponseJsonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShowAgreementResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agreement")

  private val agreementJsonAdapter: JsonAdapter<AgreementJson> =
      moshi.adapter(AgreementJson::class.java, emptySet(), "agreement")

  override fun fromJson(reader: JsonReader): ShowAgreementResponseJson {
    var agreement: AgreementJson? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for agreement and -1 for any other name. If agreement appears twice,
      // the last value wins.
      when (reader.selectName(options)) {
        0 -> agreement = agreementJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("agreement", "agreement", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The missing-property check below comes after the whole object is consumed, so unknown
    // trailing keys are still skipped first.
    reader.endObject()
    return ShowAgreementResponseJson(
        agreement = agreement ?: throw Util.missingProperty("agreement", "agreement", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShowAgreementResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agreement")
    agreementJsonAdapter.toJson(writer, value_.agreement)
    writer.endObject()
  }

  /**
   * 47 equals 21 for the prefix, 25 for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ShowAgreementResponseJson")
      append(')')
  }
}
