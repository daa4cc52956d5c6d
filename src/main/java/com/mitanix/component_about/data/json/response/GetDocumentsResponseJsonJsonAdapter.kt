/*
 * Reads and writes the documents response: a JSON object whose one known key holds an array
 * decoded with Moshi's adapter for DocumentJson. Unknown keys are skipped and no key is required,
 * so fromJson never throws a missing-property error.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.DocumentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetDocumentsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetDocumentsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("documents")

  private val nullableListOfDocumentJsonAdapter: JsonAdapter<List<DocumentJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, DocumentJson::class.java), emptySet(), "documents")

  override fun toString(): String = "GeneratedJsonAdapter(GetDocumentsResponseJson)"

  override fun fromJson(reader: JsonReader): GetDocumentsResponseJson {
    var documents: List<DocumentJson>? = null
    var documentsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier one, so {"documents":[a],"documents":null} ends
        // with null.
        0 -> { documents = nullableListOfDocumentJsonAdapter.fromJson(reader); documentsSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unmatched names are not consumed by selectName, so skipName comes first.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key and a JSON null both build documents = null.
    var result = GetDocumentsResponseJson(
        documents = documents
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetDocumentsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("documents")
    // The key is written even when the list is null; the writer's serializeNulls setting decides
    // whether it stays in the output.
    nullableListOfDocumentJsonAdapter.toJson(writer, value_.documents)
    writer.endObject()
  }
}
