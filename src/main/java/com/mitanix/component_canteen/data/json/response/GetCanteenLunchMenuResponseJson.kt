/*
 * Carries one canteen lunch-menu reply, whose single lunch_menus list Moshi requires to be present
 * and non-null.
 */
package com.mitanix.component_canteen.data.json.response

import androidx.annotation.Keep
import com.mitanix.component_canteen.data.json.entity.LunchMenuJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class GetCanteenLunchMenuResponseJson(
    val lunch_menus: List<LunchMenuJson>
)
