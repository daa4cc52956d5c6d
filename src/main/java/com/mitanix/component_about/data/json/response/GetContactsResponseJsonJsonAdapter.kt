/*
 * Maps a response object to GetContactsResponseJson and reads only the contacts key, through a
 * list adapter whose elements use Moshi's adapter for ContactJson. Nothing is required, so any
 * object, even {}, parses.
 */
package com.mitanix.component_about.data.json.response

import com.mitanix.component_about.data.json.entity.ContactJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetContactsResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetContactsResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("contacts")

  /**
   * The parameterized type List<ContactJson> makes Moshi supply a list adapter, which returns null
   * for a JSON null.
   */
  private val nullableListOfContactJsonAdapter: JsonAdapter<List<ContactJson>?> = moshi.adapter(Types.newParameterizedType(List::class.java, ContactJson::class.java), emptySet(), "contacts")

  override fun toString(): String = "GeneratedJsonAdapter(GetContactsResponseJson)"

  override fun fromJson(reader: JsonReader): GetContactsResponseJson {
    var contacts: List<ContactJson>? = null
    var contactsSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { contacts = nullableListOfContactJsonAdapter.fromJson(reader); contactsSet = true }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips any key other than contacts, together with its whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // {} and {"contacts":null} both give contacts = null, while {"contacts":[]} gives an empty
    // list, so callers must handle both null and empty.
    var result = GetContactsResponseJson(
        contacts = contacts
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetContactsResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The wrapper must not be null, but a null list is still passed through to the list adapter.
    writer.beginObject()
    writer.name("contacts")
    nullableListOfContactJsonAdapter.toJson(writer, value_.contacts)
    writer.endObject()
  }
}
