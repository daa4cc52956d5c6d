/*
 * Turns canteen-list JSON into GetCanteenListResponseJson and back through Moshi. fromJson reads
 * the object's names in any order, hands each known value to a child adapter prepared in the
 * constructor, and skips the rest. The reply is built only after endObject, and building fails if
 * canteens was missing or null. toJson always writes paging, then canteens.
 */
package com.mitanix.component_canteen.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetCanteenListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetCanteenListResponseJson>() {
  /**
   * Index order here fixes the when branches below: paging is 0, canteens is 1, and any other name
   * yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "canteens")

  private val nullablePagingJsonAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java, emptySet(), "paging")

  /**
   * The parameterized type keeps CanteenJson as the element type, so each list item is read as a
   * CanteenJson.
   */
  private val listOfCanteenJsonAdapter: JsonAdapter<List<CanteenJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, CanteenJson::class.java), emptySet(), "canteens")

  override fun toString(): String = "GeneratedJsonAdapter(GetCanteenListResponseJson)"

  override fun fromJson(reader: JsonReader): GetCanteenListResponseJson {
    var paging: PagingJson? = null
    var pagingSet = false
    var canteens: List<CanteenJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { paging = nullablePagingJsonAdapter.fromJson(reader); pagingSet = true }
        // JSON null for canteens fails here at once, while an absent canteens fails only after the
        // object is closed.
        1 -> canteens = listOfCanteenJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canteens", "canteens", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = GetCanteenListResponseJson(
        paging = paging,
        canteens = canteens ?: throw Util.missingProperty("canteens", "canteens", reader)
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: GetCanteenListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    nullablePagingJsonAdapter.toJson(writer, value_.paging)
    writer.name("canteens")
    listOfCanteenJsonAdapter.toJson(writer, value_.canteens)
    writer.endObject()
  }
}
