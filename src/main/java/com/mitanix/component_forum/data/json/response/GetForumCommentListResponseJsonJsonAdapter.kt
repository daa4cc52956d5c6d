/*
 * Converts GetForumCommentListResponseJson to and from a JSON object with an optional paging key
 * and a required comments array. The list adapter is built once from a parameterized
 * List<ForumCommentJson> type, so Moshi reads each array element with the ForumCommentJson adapter
 * it resolves for that type.
 */
package com.mitanix.component_forum.data.json.response

import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.ForumCommentJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "UNUSED_IMPORT")
class GetForumCommentListResponseJsonJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetForumCommentListResponseJson>() {
  /**
   * Index 0 is paging and 1 is comments, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("paging", "comments")

  private val nullablePagingJsonAdapter: JsonAdapter<PagingJson?> = moshi.adapter(PagingJson::class.java, emptySet(), "paging")

  private val listOfForumCommentJsonAdapter: JsonAdapter<List<ForumCommentJson>> = moshi.adapter(Types.newParameterizedType(List::class.java, ForumCommentJson::class.java), emptySet(), "comments")

  override fun toString(): String = "GeneratedJsonAdapter(GetForumCommentListResponseJson)"

  /**
   * Example: {"comments": []} gives null paging and an empty list. {"paging": {...}} throws via
   * missingProperty, and {"comments": null} throws via unexpectedNull.
   */
  override fun fromJson(reader: JsonReader): GetForumCommentListResponseJson {
    var paging: PagingJson? = null
    var pagingSet = false
    var comments: List<ForumCommentJson>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> { paging = nullablePagingJsonAdapter.fromJson(reader); pagingSet = true }
        // Unlike paging, a null comments value is an error rather than a stored null.
        1 -> comments = listOfForumCommentJsonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments", "comments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var result = GetForumCommentListResponseJson(
        paging = paging,
        comments = comments ?: throw Util.missingProperty("comments", "comments", reader)
    )
    return result
  }

  /**
   * Writes paging and then comments, and hands a null paging to its nested adapter instead of
   * leaving the name out at this point.
   */
  override fun toJson(writer: JsonWriter, value_: GetForumCommentListResponseJson?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("paging")
    nullablePagingJsonAdapter.toJson(writer, value_.paging)
    writer.name("comments")
    listOfForumCommentJsonAdapter.toJson(writer, value_.comments)
    writer.endObject()
  }
}
