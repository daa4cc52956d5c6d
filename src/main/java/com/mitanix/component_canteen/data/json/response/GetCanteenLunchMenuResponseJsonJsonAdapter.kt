/*
 * Converts lunch-menu JSON to GetCanteenLunchMenuResponseJson and back with Moshi. fromJson reads
 * the object once, keeps lunch_menus from index 0, skips every other name, and builds the reply
 * after endObject. A reply with no lunch_menus, or with null there, is refused, but an empty list
 * is accepted.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetCanteenLunchMenuResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetCanteenLunchMenuResponseJson>() {
  private val options: JsonReader.Options = JsonReader.Options.of("lunch_menus")

  private val listOfLunchMenuJsonAdapter: JsonAdapter<List<LunchMenuJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, LunchMenuJson::class.java), emptySet(), "lunch_menus")

  override fun toString(): String = "GeneratedJsonAdapter(GetCanteenLunchMenuResponseJson)"

  override fun fromJson(reader: JsonReader): GetCanteenLunchMenuResponseJson {
    var lunch_menus: List<LunchMenuJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated lunch_menus name replaces the earlier list, because the branch only assigns.
        0 -> lunch_menus = listOfLunchMenuJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lunch_menus", "lunch_menus", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue drops a whole unknown value, nested or not, so the loop resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = GetCanteenLunchMenuResponseJson(
        lunch_menus = lunch_menus ?: throw Util.missingProperty("lunch_menus", "lunch_menus", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetCanteenLunchMenuResponseJson?) {
    // The whole reply may not be null here; only the adapter wrapped with nullSafe() can write
    // null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("lunch_menus")
    listOfLunchMenuJsonAdapter.toJson(writer, value_.lunch_menus)
    writer.endObject()
  }
}
