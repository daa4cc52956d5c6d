/*
 * Carries one canteen as the server's JSON sends it. Property names match the JSON keys, id is
 * required, and every other property is null when its key is absent.
 */
package com.mitanix.component_canteen.data.json.entity

import androidx.annotation.Keep
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class CanteenJson(
    val id: Long,
    val name: String? = null,
    val annotation: String? = null,
    val location: String? = null,
    val type: String? = null,
    val is_open_label: String? = null,
    val url: String? = null,
    val phone: String? = null,
    val phone_number: String? = null,
    val email: String? = null,
    val link_orders: String? = null,
    val link_table_reservation: String? = null,
    val images: List<ImageJson>? = null,
    val opening_hours: List<OpeningHourJson>? = null,
    val is_open: Boolean? = null,
    val today_lunch_menus: List<LunchMenuJson>? = null,
    val permanent_menus: List<LunchMenuJson>? = null
)
