/*
 * Holds a decoded stream-list response: a paging object and the list of stream items, both
 * required and never null.
 */
package com.mitanix.component_forum.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_forum.data.json.entity.StreamItemJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetStreamListResponseJson(
    val paging: PagingJson,
    val stream_items: List<StreamItemJson>
)
