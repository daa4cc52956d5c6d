/*
 * Carries one canteen-list reply as Moshi reads it: paging may be absent or null, but the canteens
 * list must be present.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.PagingJson
import com.mitanix.component_canteen.data.json.entity.CanteenJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCanteenListResponseJson(
    val paging: PagingJson? = null,
    val canteens: List<CanteenJson>
)
